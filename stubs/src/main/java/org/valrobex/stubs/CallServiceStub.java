package org.valrobex.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the remote call service, which can't be had here: a small HTTP
 * server on this machine that answers the key=value requests of
 * CallServiceInterfaceProxy from the licensees in licensees.txt. A wrong key
 * is fault code 2; an unknown callsign or a search that matches nothing is
 * fault code 1.
 *
 * Start: java -cp stubs/target/classes org.valrobex.stubs.CallServiceStub PORT KEY
 */
public class CallServiceStub {

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), args[1]).getAddress().getPort();
        System.out.println("Call service stand-in at http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, String key) throws IOException {
        List<Map<String, String>> licensees = load();
        HttpServer server = HttpServer.create(new InetSocketAddress(
                InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Properties call = new Properties();
            call.load(exchange.getRequestBody());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            answer(call, key, licensees).store(out, null);
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    private static List<Map<String, String>> load() throws IOException {
        List<Map<String, String>> licensees = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CallServiceStub.class.getResourceAsStream("/licensees.txt"),
                StandardCharsets.UTF_8))) {
            String[] names = in.readLine().split("\\|");
            for (String line; (line = in.readLine()) != null;) {
                String[] values = line.split("\\|");
                Map<String, String> licensee = new LinkedHashMap<>();
                for (int i = 0; i < names.length; i++) {
                    licensee.put(names[i], values[i]);
                }
                licensees.add(licensee);
            }
        }
        return licensees;
    }

    private static Properties answer(Properties call, String key,
            List<Map<String, String>> licensees) {
        Properties answer = new Properties();
        if (!key.equals(call.getProperty("key"))) {
            return fault(answer, 2, "Invalid service key");
        }
        boolean lookup = "getLicensee".equals(call.getProperty("operation"));
        int count = 0;
        for (Map<String, String> licensee : licensees) {
            if (lookup ? licensee.get("callsign").equalsIgnoreCase(
                    call.getProperty("callsign")) : matches(licensee, call)) {
                String prefix = lookup ? "" : count + ".";
                licensee.forEach((name, value) -> answer.setProperty(prefix + name, value));
                count++;
            }
        }
        if (count == 0) {
            return fault(answer, 1, lookup ? "Callsign not found: "
                    + call.getProperty("callsign") : "No licensee matches the search");
        }
        answer.setProperty("count", Integer.toString(count));
        return answer;
    }

    /** Each given criterion must start the licensee's field, ignoring case. */
    private static boolean matches(Map<String, String> licensee, Properties call) {
        for (Map.Entry<String, String> field : licensee.entrySet()) {
            String criterion = call.getProperty(field.getKey(), "");
            if (!field.getValue().toLowerCase().startsWith(criterion.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static Properties fault(Properties answer, int code, String detail) {
        answer.setProperty("fault.code", Integer.toString(code));
        answer.setProperty("fault.detail", detail);
        return answer;
    }
}
