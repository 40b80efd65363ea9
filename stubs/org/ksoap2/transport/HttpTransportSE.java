/*
 * Small working replacement of ksoap2 (the SOAP client library the app calls): the HTTP transport,
 * on the JDK's HttpURLConnection.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * POSTs a SOAP 1.1 envelope to a URL as {@code text/xml; charset=utf-8} with a quoted SOAPAction
 * header, and parses the reply into the same envelope. The timeout (ms) applies to both connecting
 * and reading. A reply holding a SOAP Fault throws a {@link SoapFault}; any other reply than
 * HTTP 200 with a SOAP envelope throws an IOException.
 */
public class HttpTransportSE {

	private final String url;
	private final int timeout;
	/** Kept for callers that set it; this transport keeps no request or reply dumps. */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Sends envelope.bodyOut and fills envelope.bodyIn from the reply. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "ksoap2-android");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			int status = conn.getResponseCode();
			InputStream is = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] reply = is == null ? new byte[0] : readAll(is);
			if (status != HttpURLConnection.HTTP_OK) {
				// A SOAP 1.1 fault comes with status 500; report it by its faultstring when the
				// body holds one.
				if (reply.length > 0) {
					try {
						envelope.parse(new ByteArrayInputStream(reply));
					} catch (SoapFault fault) {
						throw new SoapFault(fault.faultcode, "HTTP " + status + ", " + fault.faultstring);
					} catch (IOException notSoap) {
						// not a SOAP reply: the status alone is reported
					}
				}
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			envelope.parse(new ByteArrayInputStream(reply));
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
