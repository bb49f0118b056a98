/*
 * A stand-in for the homectrl backend, which cannot be reached from here. It serves on a loopback
 * port with the JDK's own HTTP server; the SDK is pointed at it through the system properties
 * homectrl.host and homectrl.port (see start()).
 *
 * - GET /homectrl/security/isLegal.action is the licence check: it always refuses
 *   (msg "操作成功", data false), whatever the appKey.
 * - POST /homectrl/dhbeat/insertDhbeat.action, /homectrl/dloc/insertDloc.action,
 *   /homectrl/event/insertEvent.action and /homectrl/member/bindDevno.action take a form body;
 *   a record without devno is refused, every other one is kept, printed on one line, and
 *   answered with msg "操作成功" and the record's number as data.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubBackend {
    public static final String IS_LEGAL = "/homectrl/security/isLegal.action";
    public static final String ALIVE = "/homectrl/dhbeat/insertDhbeat.action";
    public static final String DATA = "/homectrl/dloc/insertDloc.action";
    public static final String EVENT = "/homectrl/event/insertEvent.action";
    public static final String BIND = "/homectrl/member/bindDevno.action";

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();

    /**
     * Serves on a free loopback port and points the SDK at it.
     */
    public static StubBackend start() throws IOException {
        StubBackend backend = new StubBackend();
        System.setProperty("homectrl.host", "127.0.0.1");
        System.setProperty("homectrl.port", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    private StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(IS_LEGAL, exchange -> answer(exchange, 200, "操作成功", "false"));
        for (String endpoint : Arrays.asList(ALIVE, DATA, EVENT, BIND)) {
            records.put(endpoint, new ArrayList<>());
            server.createContext(endpoint, this::record);
        }
        server.start();
    }

    /** The records kept for an endpoint, in the order they came. */
    public List<Map<String, String>> records(String endpoint) {
        synchronized (records) {
            return new ArrayList<>(records.get(endpoint));
        }
    }

    private void record(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getHttpContext().getPath();
        Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (fields.get("devno") == null || fields.get("devno").isEmpty()) {
            answer(exchange, 400, "devno不能为空", "null");
            return;
        }
        int number;
        synchronized (records) {
            List<Map<String, String>> kept = records.get(endpoint);
            kept.add(fields);
            number = kept.size();
        }
        System.out.println("[backend] " + endpoint + " #" + number + " " + fields);
        answer(exchange, 200, "操作成功", String.valueOf(number));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String msg, String dataJson) throws IOException {
        byte[] body = ("{\"msg\":\"" + msg + "\",\"data\":" + dataJson + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
