/*
 * SAX handler that turns each Resuce element into a ResuceOrCarInfo and collects the entries for
 * getList. Entries are built during parsing as follows: a Resuce start tag opens an entry,
 * characters gathers text, and endElement stores the trimmed text as the entry's name, address or
 * telephone. When Resuce closes, the entry is added to the list. startDocument must run first, or
 * getList returns null.
 */
package com.fenravex.domain;

import com.fenravex.dao.ResuceOrCarInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads every entry of the rescue/help list (raw emergencyrescue):
 * &lt;Resuce&gt;&lt;Name/&gt;&lt;Address/&gt;&lt;Phone/&gt;&lt;/Resuce&gt;. Elements are matched by
 * qName, as the callers' parser is not namespace-aware.
 */
public class ParserResuceHelpXMLHandler extends DefaultHandler {

	private List<ResuceOrCarInfo> list;
	private ResuceOrCarInfo info;
	private StringBuilder text = new StringBuilder();

	public List<ResuceOrCarInfo> getList() {
		return list;
	}

	@Override
	public void startDocument() throws SAXException {
		list = new ArrayList<ResuceOrCarInfo>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (qName.equals("Resuce")) {
			info = new ResuceOrCarInfo();
		}
		// Clears the buffer at each start tag, so whitespace between tags does not join the next
		// value.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		if (qName.equals("Resuce")) {
			list.add(info);
		} else if (info != null) {
			if (qName.equals("Name")) {
				info.setName(value);
			} else if (qName.equals("Address")) {
				info.setAddress(value);
			} else if (qName.equals("Phone")) {
				info.setTelephone(value);
			}
		}
		text.setLength(0);
	}
}
