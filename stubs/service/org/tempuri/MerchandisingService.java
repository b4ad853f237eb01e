// Stand-in for the IMerchandising SOAP 1.1 service (http://tempuri.org/), which can't be had here: it
// answers the five operations from a data file of stores, items and users, on the JDK alone.
// Run: java stubs/service/org/tempuri/MerchandisingService.java PORT DATAFILE
package org.tempuri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class MerchandisingService
{
    private static final String NS = "http://tempuri.org/";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private static HttpServer server;
    private static final List<String[]> stores = new ArrayList<>();
    private static final Map<String, String[]> items = new HashMap<>();
    private static final Map<String, String> users = new HashMap<>();
    private static final Map<String, Double> inventory = new HashMap<>();
    private static final Map<String, Double> carts = new HashMap<>();

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Merchandising stand-in service at " + url());
    }

    /** Loads the data file anew and serves on 127.0.0.1:port (0: a free port). */
    public static synchronized void start(int port, String dataFile) throws IOException
    {
        stores.clear();
        items.clear();
        users.clear();
        inventory.clear();
        carts.clear();
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            String[] f = line.trim().split("\\s+", 5);
            if (f[0].equals("store"))
                stores.add(line.trim().split("\\s+"));
            else if (f[0].equals("item"))
                items.put(f[1], f);
            else if (f[0].equals("user"))
                users.put(f[1], line.trim().split("\\s+", 3)[2]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MerchandisingService::handle);
        server.start();
    }

    public static String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void stop()
    {
        server.stop(0);
    }

    /** The empty carts counted so far at the store with that CustomerNo and ShiptoCode. */
    public static synchronized double emptyCarts(String customerNo, String shiptoCode)
    {
        return carts.getOrDefault(customerNo + " " + shiptoCode, 0.0);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException
    {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String operation = action.substring(action.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        try {
            if (!action.equals(NS + "IMerchandising/" + operation))
                throw new IllegalArgumentException("unknown action " + action);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = child(child(envelope, ENV, "Body"), NS, operation);
            if (request == null)
                throw new IllegalArgumentException("no " + operation + " element in the Body");
            String result = answer(operation, request);
            body = "<" + operation + "Response xmlns=\"" + NS + "\">" + result + "</" + operation + "Response>";
            System.out.println(operation + ": " + (result.isEmpty() ? "done" : result));
        } catch (Exception e) {
            status = 500;
            String fault = (e instanceof SAXException ? "the request is not XML: " : "") + e.getMessage();
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(fault) + "</faultstring></soap:Fault>";
            System.out.println(operation + ": fault: " + fault);
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String operation, Element request)
    {
        switch (operation) {
            case "GetStoreInformation": {
                double latitude = Double.parseDouble(param(request, "Latitude"));
                double longitude = Double.parseDouble(param(request, "Longitude"));
                String[] nearest = null;
                double best = Double.MAX_VALUE;
                for (String[] store : stores) {
                    double dLat = Double.parseDouble(store[4]) - latitude, dLon = Double.parseDouble(store[5]) - longitude;
                    if (dLat * dLat + dLon * dLon < best) {
                        best = dLat * dLat + dLon * dLon;
                        nearest = store;
                    }
                }
                if (nearest == null)
                    throw new IllegalArgumentException("no stores");
                return "<GetStoreInformationResult><CustomerNo>" + escape(nearest[1]) + "</CustomerNo><ShiptoCode>"
                        + escape(nearest[2]) + "</ShiptoCode><LocationCode>" + escape(nearest[3])
                        + "</LocationCode></GetStoreInformationResult>";
            }
            case "GetItemInformation": {
                String store = store(request, true);
                String[] item = items.get(param(request, "UPC"));
                if (item == null)
                    throw new IllegalArgumentException("unknown UPC " + param(request, "UPC"));
                Double quantity = inventory.get(store + " " + item[2]);
                return "<GetItemInformationResult><ItemID>" + escape(item[2]) + "</ItemID><Name>" + escape(item[4])
                        + "</Name><Quantity>" + (quantity == null ? 0.0 : quantity) + "</Quantity><QuantitySpecified>"
                        + (quantity != null) + "</QuantitySpecified><Vendor>" + escape(item[3])
                        + "</Vendor></GetItemInformationResult>";
            }
            case "UpdateStoreItemInventory": {
                String store = store(request, true);
                String itemID = param(request, "ItemID");
                if (items.values().stream().noneMatch(item -> item[2].equals(itemID)))
                    throw new IllegalArgumentException("unknown item " + itemID);
                double quantity = Double.parseDouble(param(request, "Quantity"));
                user(request);
                inventory.put(store + " " + itemID, quantity);
                return "";
            }
            case "GetUserNameByRegisteredPhoneNumber":
                return "<GetUserNameByRegisteredPhoneNumberResult>" + escape(user(request))
                        + "</GetUserNameByRegisteredPhoneNumberResult>";
            case "RecordInStoreEmptyCarts": {
                String store = store(request, false);
                double quantity = Double.parseDouble(param(request, "Quantity"));
                user(request);
                carts.merge(store, quantity, Double::sum);
                System.out.println("empty carts at " + store + ": " + carts.get(store));
                return "";
            }
            default:
                throw new IllegalArgumentException("unknown operation " + operation);
        }
    }

    /** The key of the store that the request names, by CustomerNo, ShiptoCode and, if asked, LocationCode. */
    private static String store(Element request, boolean withLocation)
    {
        String key = param(request, "CustomerNo") + " " + param(request, "ShiptoCode");
        if (withLocation)
            key += " " + param(request, "LocationCode");
        for (String[] store : stores)
            if ((store[1] + " " + store[2] + (withLocation ? " " + store[3] : "")).equals(key))
                return key;
        throw new IllegalArgumentException("unknown store " + key);
    }

    private static String user(Element request)
    {
        String name = users.get(param(request, "PhoneNumber"));
        if (name == null)
            throw new IllegalArgumentException("unknown phone number " + param(request, "PhoneNumber"));
        return name;
    }

    /** A parameter's text; absent, nil or with its ...Specified flag not true, it is missing. */
    private static String param(Element request, String name)
    {
        Element value = child(request, NS, name);
        Element specified = child(request, NS, name + "Specified");
        if (value == null || value.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")
                || (specified != null && !specified.getTextContent().equals("true")))
            throw new IllegalArgumentException("missing " + name);
        return value.getTextContent();
    }

    private static Element child(Element parent, String namespace, String name)
    {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && name.equals(node.getLocalName()))
                return (Element) node;
        return null;
    }

    private static String escape(String text)
    {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
