// Stands in for ksoap2-android's org.ksoap2.serialization.SoapObject (no registry serves ksoap2): a
// named element whose properties are texts or nested SoapObjects, with the members the app uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name, or null when there is none. */
	public Object getProperty(String name) {
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	/** ksoap2's form: name{prop=value; prop=value; }, so an empty element reads "anyType{}". */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
