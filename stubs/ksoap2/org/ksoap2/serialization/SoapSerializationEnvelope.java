// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (no registry serves
// ksoap2): writes the request SoapObject as a SOAP 1.1 envelope and reads the answer with the JDK's
// XML parser. An element with child elements becomes a SoapObject, a text leaf its text, and an empty
// leaf an empty SoapObject named anyType.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** As ksoap2: the request's properties are written in the request's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The value of the response element's first (for the app's calls, single) child. */
	public Object getResponse() {
		SoapObject body = (SoapObject) bodyIn;
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		String tag = dotNet ? request.name : "n0:" + request.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body><")
				.append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			Object value = request.values.get(i);
			xml.append('<').append(request.names.get(i)).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(request.names.get(i)).append('>');
		}
		return xml.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** Sets bodyIn from the answer; a SOAP fault or text that is not a SOAP envelope throws. */
	public void parse(byte[] answer) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			factory.setNamespaceAware(true);
			body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer))
					.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
		Element response = body == null ? null : firstElement(body);
		if (response == null) {
			throw new IOException("No SOAP body in the answer");
		}
		if (response.getLocalName().equals("Fault")) {
			throw new IOException("SoapFault - faultcode: '" + text(response, "faultcode") + "' faultstring: '"
					+ text(response, "faultstring") + "'");
		}
		bodyIn = read(response, true);
	}

	private static Object read(Element element, boolean top) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				object.addProperty(child.getLocalName(), read((Element) child, false));
			}
		}
		if (top || object.getPropertyCount() > 0) {
			return object;
		}
		String text = element.getTextContent();
		return text.isEmpty() ? new SoapObject("http://www.w3.org/2001/XMLSchema", "anyType") : text;
	}

	private static Element firstElement(Element parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Node node = parent.getElementsByTagNameNS("*", name).item(0);
		return node == null ? "" : node.getTextContent();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
