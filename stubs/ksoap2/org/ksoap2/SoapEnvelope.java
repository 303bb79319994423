// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (no registry serves ksoap2): the SOAP 1.1
// envelope's outgoing and incoming bodies, with the members the app uses.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	/** The parsed body of the answer: the response element as a SoapObject. */
	public Object bodyIn;

	/** The request, a SoapObject. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
