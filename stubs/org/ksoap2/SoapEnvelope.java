/*
 * Small working replacement of ksoap2 (the SOAP client library the app calls): the envelope.
 * Only the members the app uses, plus what the transport needs to write a request and read a reply.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SOAP envelope: writes {@link #bodyOut} as the request body and keeps the parsed reply body in
 * {@link #bodyIn}. A SOAP Fault in the reply is thrown as a {@link SoapFault}.
 */
public class SoapEnvelope {

	/** SOAP 1.1, the only version written here. */
	public static final int VER11 = 110;

	/** Envelope namespace of SOAP 1.1. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The object written into the request body. */
	public Object bodyOut;
	/** The reply body, set by {@link #parse(InputStream)}. */
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** Sets the request body object. */
	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The whole request document as text. */
	public String write() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\">");
		sb.append("<soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Writes the body content; here {@link #bodyOut} as escaped text. */
	protected void writeBody(StringBuilder sb) {
		if (bodyOut != null) {
			sb.append(escape(bodyOut.toString()));
		}
	}

	/**
	 * Parses a reply document. A Fault in the body is thrown as a {@link SoapFault}; a reply that
	 * is no SOAP envelope as an IOException. Otherwise the first element of the body is handed to
	 * {@link #readBody(Element)}.
	 */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			// Errors come back as the exception only, not also on stderr.
			b.setErrorHandler(new DefaultHandler() {
				@Override
				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			doc = b.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element root = doc.getDocumentElement();
		if (!"Envelope".equals(localName(root))) {
			throw new IOException("Not a SOAP envelope: <" + root.getNodeName() + ">");
		}
		Element body = firstChild(root, "Body");
		if (body == null) {
			throw new IOException("SOAP envelope has no Body");
		}
		Element content = firstChild(body, null);
		if (content != null && "Fault".equals(localName(content))) {
			throw new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
		}
		readBody(content);
	}

	/** Keeps the first element of the reply body (null when the body is empty). */
	protected void readBody(Element content) throws IOException {
		bodyIn = content;
	}

	/** Escapes text for an XML element. */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Local name of a node, also for a parser that left it unset. */
	public static String localName(Node n) {
		String name = n.getLocalName();
		if (name == null) {
			name = n.getNodeName();
			int colon = name.indexOf(':');
			if (colon >= 0) {
				name = name.substring(colon + 1);
			}
		}
		return name;
	}

	/** First child element of parent, of the given local name or of any name when name is null. */
	public static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Text of the first child element of the given local name, or "". */
	private static String childText(Element parent, String name) {
		Element e = firstChild(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
