// Stand-in for ksoap2-android, which no registry here serves: writes bodyOut as a SOAP 1.1 request in
// the .NET form (namespaced elements, no xsi:type) and reads a response into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class SoapSerializationEnvelope extends SoapEnvelope
{
    /**
     * Neither flag is read in this stub, which always writes the .NET form without xsi:type; in
     * ksoap2, dotNet and implicitTypes change how the request is written.
     */
    public boolean implicitTypes;
    public boolean dotNet;
    boolean writesFloats;

    /**
     * The version is ignored here, whereas ksoap2 keeps it and writes the matching envelope
     * namespace.
     */
    public SoapSerializationEnvelope(int version)
    {
    }

    public void setOutputSoapObject(SoapObject soapObject)
    {
        bodyOut = soapObject;
    }

    /**
     * ksoap2 writes through an XmlSerializer instead of returning the XML as a String.
     */
    public String write()
    {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body><")
                .append(out.name).append(" xmlns=\"").append(out.namespace).append("\">");
        for (int i = 0; i < out.getPropertyCount(); i++) {
            String name = out.names.get(i);
            Object value = out.values.get(i);
            if (value == null) {
                xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (value instanceof Double && !writesFloats)
                throw new RuntimeException("Cannot serialize: " + value + " (MarshalFloat is not registered)");
            xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
        }
        return xml.append("</").append(out.name).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Reads a response into bodyIn; false when it is not a SOAP envelope. */
    public boolean parse(InputStream in) throws IOException
    {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            return false;
        }
        if (!ENV.equals(root.getNamespaceURI()) || !"Envelope".equals(root.getLocalName()))
            return false;
        for (Element body : children(root)) {
            if (!ENV.equals(body.getNamespaceURI()) || !"Body".equals(body.getLocalName()))
                continue;
            List<Element> content = children(body);
            if (content.isEmpty())
                bodyIn = null;
            else if (ENV.equals(content.get(0).getNamespaceURI()) && "Fault".equals(content.get(0).getLocalName()))
                bodyIn = fault(content.get(0));
            else
                bodyIn = soapObject(content.get(0));
            return true;
        }
        return false;
    }

    private static SoapFault fault(Element element)
    {
        SoapFault fault = new SoapFault();
        for (Element child : children(element)) {
            if ("faultcode".equals(child.getLocalName()))
                fault.faultcode = child.getTextContent();
            else if ("faultstring".equals(child.getLocalName()))
                fault.faultstring = child.getTextContent();
        }
        return fault;
    }

    private static SoapObject soapObject(Element element)
    {
        SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child : children(element)) {
            if (children(child).isEmpty())
                soapObject.addProperty(child.getLocalName(), new SoapPrimitive(child.getTextContent()));
            else
                soapObject.addProperty(child.getLocalName(), soapObject(child));
        }
        return soapObject;
    }

    private static List<Element> children(Element element)
    {
        List<Element> children = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element)
                children.add((Element) node);
        return children;
    }
}
