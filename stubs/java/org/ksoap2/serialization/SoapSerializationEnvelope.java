/*
 * STAND-IN for the ksoap2 SOAP client (org.ksoap2): the envelope that writes a SoapObject as
 * SOAP XML and reads the reply's body back into one. See README.md.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the properties are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as XML text. */
    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        String tag = dotNet ? body.name : "n0:" + body.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(body.namespace)).append("\">");
        for (int i = 0; i < body.names.size(); i++) {
            Object value = body.values.get(i);
            // Each value is written as its toString text with no xsi:type attribute, and a nested
            // SoapObject is not written as child elements, unlike ksoap2, which types and nests
            // them.
            xml.append('<').append(body.names.get(i)).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(body.names.get(i)).append('>');
        }
        xml.append("</").append(tag).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Sets bodyIn to the first element of the reply's Body; a SOAP Fault throws. */
    public void read(byte[] reply) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        } catch (Exception e) {
            throw new IOException("not a SOAP reply: " + e.getMessage(), e);
        }
        Element first = firstElement(doc.getElementsByTagNameNS(ENV, "Body").item(0));
        if (first == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(first.getLocalName())) {
            throw new IOException("SOAP Fault: " + first.getTextContent());
        }
        SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
        for (Element child = firstElement(first); child != null; child = nextElement(child)) {
            // Each property is the child's text as a String, with any nested elements flattened
            // into that text, whereas ksoap2 gives SoapPrimitive values and nested SoapObject
            // ones.
            result.addProperty(child.getLocalName(), child.getTextContent());
        }
        bodyIn = result;
    }

    private static Element firstElement(Node parent) {
        if (parent == null) {
            return null;
        }
        Node node = parent.getFirstChild();
        return node == null || node instanceof Element ? (Element) node : nextElement(node);
    }

    private static Element nextElement(Node node) {
        for (Node next = node.getNextSibling(); next != null; next = next.getNextSibling()) {
            if (next instanceof Element) {
                return (Element) next;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
