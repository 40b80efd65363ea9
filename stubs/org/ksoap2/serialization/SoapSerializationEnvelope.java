/*
 * Small working replacement of ksoap2 (the SOAP client library the app calls): the envelope that
 * writes a SoapObject call and reads the method's response.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes a {@link SoapObject} as {@code <Method xmlns="ns"><param>value</param></Method>} and
 * reads {@code <MethodResponse>} into a SoapObject whose properties are its child elements' text.
 * {@link #getResponse()} gives the first of them.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * True for a .NET service: the parameters are in the method's namespace (written as its
	 * default namespace). False puts the method under a prefix and leaves the parameters
	 * unqualified.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(sb);
			return;
		}
		SoapObject so = (SoapObject) bodyOut;
		String tag = dotNet ? so.getName() : "n0:" + so.getName();
		sb.append('<').append(tag);
		if (so.getNamespace() != null) {
			sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(so.getNamespace())).append('"');
		}
		sb.append('>');
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.getPropertyName(i);
			Object value = so.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString())).append("</")
						.append(name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected void readBody(Element content) throws IOException {
		if (content == null) {
			bodyIn = null;
			return;
		}
		SoapObject response = new SoapObject(content.getNamespaceURI(), localName(content));
		for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) n;
				boolean nil = "true".equals(e.getAttributeNS(XSI, "nil"));
				response.addProperty(localName(e), nil ? null : e.getTextContent());
			}
		}
		bodyIn = response;
	}

	/**
	 * The result of the call: the text of the first child of the method's response element, or
	 * null when the response has no child (or no response was read).
	 */
	public Object getResponse() {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject response = (SoapObject) bodyIn;
		return response.getPropertyCount() == 0 ? null : response.getProperty(0);
	}
}
