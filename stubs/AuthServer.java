/*
 * STAND-IN for the identity web service (a sign-in service that cannot be had here). It is not a
 * rebuild: it answers every SOAP call with one status code computed from the request, so that the
 * app's auth call runs end to end. Start it with `java stubs/AuthServer.java [port]` (default
 * 18088, the port of the app's array_authface and array_login); it listens on 127.0.0.1 only.
 * Answer: "0" (参数为空) when the JSON string parameter (jsonStr, or json) holds no parameters or
 * an empty value, otherwise "4" (实人认证通过). Each call is logged on one line. See README.md.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AuthServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AuthServer::handle);
        server.start();
        System.out.println("AuthServer listening on http://127.0.0.1:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String method = "unknown", namespace = "", json = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Node body = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                    .getElementsByTagNameNS("*", "Body").item(0);
            Element call = firstElement(body.getFirstChild());
            method = call.getLocalName();
            namespace = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            for (Element p = firstElement(call.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
                if (p.getLocalName().equals("jsonStr") || (json == null && p.getLocalName().equals("json"))) {
                    json = p.getTextContent();
                }
            }
        } catch (Exception e) {
            // not SOAP: answered as a call without parameters
        }
        List<String> keys = new ArrayList<>();
        String status;
        try {
            status = parametersPresent(json, keys) ? "4" : "0";
        } catch (RuntimeException e) {
            status = "0";  // not a JSON object
        }
        System.out.println("AuthServer " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " method=" + method + " params=" + keys + " -> " + status);

        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + namespace + "\"><" + method + "Result>" + status
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    /**
     * Reads a flat JSON object; true when it has at least one member and no member is empty
     * (an empty string or null). Its keys are added to keys.
     */
    private static boolean parametersPresent(String json, List<String> keys) {
        if (json == null) {
            return false;
        }
        String s = json.trim();
        if (!s.startsWith("{") || !s.endsWith("}")) {
            return false;
        }
        boolean allFilled = true;
        int i = 1;
        while (i < s.length() - 1) {
            char c = s.charAt(i);
            if (c == '"') {
                StringBuilder key = new StringBuilder();
                i = readString(s, i, key);
                i = s.indexOf(':', i) + 1;
                if (i == 0) {
                    return false;
                }
                while (Character.isWhitespace(s.charAt(i))) {
                    i++;
                }
                StringBuilder value = new StringBuilder();
                if (s.charAt(i) == '"') {
                    i = readString(s, i, value);
                } else {
                    while (i < s.length() - 1 && s.charAt(i) != ',' && s.charAt(i) != '}') {
                        value.append(s.charAt(i++));
                    }
                    if (value.toString().trim().equals("null")) {
                        value.setLength(0);
                    }
                }
                keys.add(key.toString());
                allFilled &= value.toString().trim().length() > 0;
            } else {
                i++;
            }
        }
        return !keys.isEmpty() && allFilled;
    }

    /** Reads the JSON string starting at the quote at i into out; returns the index after it. */
    private static int readString(String s, int i, StringBuilder out) {
        for (i++; s.charAt(i) != '"'; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            out.append(c);
        }
        return i + 1;
    }
}
