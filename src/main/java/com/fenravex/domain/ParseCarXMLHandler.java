/*
 * SAX callback handler that collects the "Resuce" records whose Name text equals the car name
 * given at construction. startElement opens a new record and remembers the current tag. characters
 * copies Name, Address and Phone text into that record. endElement keeps the record only when its
 * name matched, then clears the tag. The list is rebuilt at each startDocument, so it holds
 * results of the latest parse only and is null before any parse.
 */
package com.fenravex.domain;

import com.fenravex.dao.ResuceOrCarInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @Description: 解析XML
 * @Method: 开始文档，开始元素、元素中的内容和结束元素之后都是回调，都有结束文档
 */
public class ParseCarXMLHandler extends DefaultHandler {
    /**
     * Filled only between startDocument and endDocument, and replaced on the next parse.
     */
    private List<ResuceOrCarInfo> list;
    private ResuceOrCarInfo emergencyResuceInfo;
    /**
     * Name of the element whose text is arriving; cleared in endElement so whitespace between
     * elements is not stored.
     */
    private String tagname;
    //要匹配的车辆名称
    private String carName;

    /**
     * An empty carName switches off all text handling in characters, so no record gets a name and
     * the list stays empty.
     */
    public ParseCarXMLHandler(String carName) {
        super();
        this.carName = carName;
    }

    /**
     * Returns null until a parse has run startDocument.
     */
    public List<ResuceOrCarInfo> getList() {
        return list;
    }

    public void setList(List<ResuceOrCarInfo> list) {
        this.list = list;
    }

    @Override
    public void startDocument() throws SAXException {
        // Creating the list here rather than in the constructor lets one handler instance be
        // reused across parses.
        super.startDocument();
        // 开始文档
        list = new ArrayList<ResuceOrCarInfo>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // localName is only filled in when the parser is namespace-aware; otherwise it is empty
        // and no "Resuce" element is recognised.
        tagname = localName;
        if (localName.equals("Resuce")) {
            // 开始元素
            emergencyResuceInfo = new ResuceOrCarInfo();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("Resuce")) {
            // The name is only ever set when it equals carName, so a non-null name already means a
            // match; records are added in document order.
            if (emergencyResuceInfo.getName() != null && emergencyResuceInfo.getName().equals(carName)) {
                list.add(emergencyResuceInfo);
            }
        }

        // Clearing the tag stops text after a closing tag from being written into the current
        // record.
        tagname = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // 元素内容
        if (tagname != null&&!carName.equals("")) {
            // Each call handles one text chunk as delivered by the parser.
            String temp = new String(ch, start, length);
            // A Name is stored only when its text equals carName exactly, with no trimming, so
            // surrounding whitespace prevents a match.
            if (temp.equals(carName)) {
                if (tagname.equals("Name")) {
                    emergencyResuceInfo.setName(temp);
                }
            } else {
                // Address and Phone are stored for every record, matched or not, but unmatched
                // records are dropped in endElement.
                if (tagname.equals("Address")) {
                    emergencyResuceInfo.setAddress(temp);
                } else if (tagname.equals("Phone")) {
                    emergencyResuceInfo.setTelephone(temp);
                }
            }
        }


    }


}
