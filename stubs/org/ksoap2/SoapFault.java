/*
 * Small working replacement of ksoap2 (the SOAP client library the app calls): the exception for a
 * SOAP Fault reply.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault received in place of a result.
 */
public class SoapFault extends IOException {

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super("SOAP Fault " + faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
