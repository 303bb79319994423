// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (no registry serves ksoap2): POSTs
// the SOAP 1.1 envelope with java.net.HttpURLConnection. Every call goes to the replacement server named
// by the system property seed.server (default http://127.0.0.1:8089), keeping the path of the URL the
// code names and dropping its query (?wsdl); the hosts written in the code are never called.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	/** When true, the last answer's text is kept in responseDump. */
	public boolean debug;
	public String responseDump;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		String server = System.getProperty("seed.server", "http://127.0.0.1:8089").replaceAll("/+$", "");
		HttpURLConnection connection = (HttpURLConnection) new URL(server + new URL(url).getPath()).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.write().getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		byte[] answer;
		try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
			answer = in == null ? new byte[0] : in.readAllBytes();
		}
		if (debug) {
			responseDump = new String(answer, StandardCharsets.UTF_8);
		}
		if (status >= 400 && answer.length == 0) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		envelope.parse(answer);
		if (status >= 400) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
	}
}
