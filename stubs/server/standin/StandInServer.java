// Stand-in for the player's management server, which can't be had: the REST routes under
// digital2/, socket.io for the pushed events, and plain HTTP for the media files. Its data comes
// from stubs/server/data.json; commands typed on stdin link the device and push events; it prints
// what the app sends. Run it as the README says.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer {
    /** The events the app emits; each is printed and kept. */
    static final String[] APP_EVENTS = {"UPDATE_SOCKET_ID", "UPDATE_APP_MODE", "SYNC_DEVICE_DETAILS",
            "CALL_BACK_EVENT", "DEVICE_SCHEDULE_STATUS", "CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD"};

    /** One thing the app sent: a REST route with its form fields, or a socket event with its payload. */
    public static final class Received {
        public final String name;
        public final Map<String, String> fields;
        public final JsonNode payload;

        Received(String name, Map<String, String> fields, JsonNode payload) {
            this.name = name;
            this.fields = fields;
            this.payload = payload;
        }
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final File dir;
    private final String host;
    private final int restPort;
    private final int socketPort;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private SocketIOServer io;
    private JsonNode data;
    private volatile boolean linked;
    private volatile Integer nextStatus;
    private String linkCode = "";
    private String deviceUniqueId = "";

    public StandInServer(File dir, String host, int restPort, int socketPort) {
        this.dir = dir;
        this.host = host;
        this.restPort = restPort;
        this.socketPort = socketPort;
    }

    /** Starts on two free local ports and points the app's server settings at them, as tests need. */
    public static StandInServer startForTests() throws Exception {
        int rest;
        int io;
        try (java.net.ServerSocket a = new java.net.ServerSocket(0); java.net.ServerSocket b = new java.net.ServerSocket(0)) {
            rest = a.getLocalPort();
            io = b.getLocalPort();
        }
        StandInServer server = new StandInServer(new File("stubs/server"), "127.0.0.1", rest, io);
        server.start();
        System.setProperty("server.socket.url", server.socketUrl());
        System.setProperty("server.api.url", server.restUrl());
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("standin.dir", "stubs/server")),
                System.getProperty("standin.host", "127.0.0.1"),
                Integer.getInteger("standin.rest.port", 8090), Integer.getInteger("standin.socket.port", 8091));
        server.start();
        System.out.println("REST and media on " + server.restUrl() + ", socket.io on " + server.socketUrl());
        System.out.println("Start the app with -Dserver.api.url=" + server.restUrl() + " -Dserver.socket.url="
                + server.socketUrl());
        System.out.println("Commands: link | unlink | push EVENT | status N | reload | quit (events: "
                + String.join(" ", server.eventNames()) + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                System.out.println(server.command(line));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    public void start() throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(host, restPort), 0);
        http.createContext("/digital2/", this::rest);
        http.createContext("/media/", this::media);
        http.start();
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(socketPort);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> System.out.println("socket connected " + client.getSessionId()));
        io.addDisconnectListener(client -> System.out.println("socket disconnected " + client.getSessionId()));
        for (String event : APP_EVENTS) {
            io.addEventListener(event, JsonNode.class, (client, payload, ack) -> onAppEvent(client, event, payload));
        }
        io.start();
    }

    public void stop() {
        io.stop();
        http.stop(0);
    }

    public String restUrl() {
        return "http://" + host + ":" + restPort + "/";
    }

    public String socketUrl() {
        return "http://" + host + ":" + socketPort + "/";
    }

    public List<Received> received() {
        return received;
    }

    public String linkCode() {
        return linkCode;
    }

    List<String> eventNames() {
        List<String> names = new ArrayList<>();
        data.path("events").fieldNames().forEachRemaining(names::add);
        return names;
    }

    /** Reads data.json; "{{media}}" in it stands for this server's media URL. */
    void load() throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = mapper.readTree(text.replace("{{media}}", restUrl() + "media"));
    }

    /** Carries out one command line and returns what it did. */
    public synchronized String command(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "link":
                linked = true;
                push("DEVICE_LINK", linkResponse());
                return "linked; DEVICE_LINK pushed";
            case "unlink":
                linked = false;
                return "unlinked";
            case "push":
                JsonNode event = data.path("events").get(words[1]);
                if (event == null) return "no event " + words[1] + " in data.json";
                if (words[1].equals("DEVICE_SYNC")) {
                    // A sync that re-links carries the link data, with the event's RESULT over it.
                    ObjectNode sync = linkResponse();
                    ((ObjectNode) sync.get("RESULT")).setAll((ObjectNode) event.path("RESULT").deepCopy());
                    event = sync;
                }
                push(words[1], event);
                return words[1] + " pushed";
            case "status":
                nextStatus = Integer.valueOf(words[1]);
                return "next REST reply has STATUS " + nextStatus;
            case "reload":
                load();
                return "data.json read";
            default:
                return "commands: link | unlink | push EVENT | status N | reload | quit";
        }
    }

    private void push(String event, JsonNode payload) {
        System.out.println("=> " + event + " " + payload);
        io.getBroadcastOperations().sendEvent(event, payload);
    }

    private void onAppEvent(SocketIOClient client, String event, JsonNode payload) {
        System.out.println("<= " + event + " " + payload);
        received.add(new Received(event, null, payload));
        if (event.equals("SYNC_DEVICE_DETAILS")) {
            System.out.println("=> DEVICE_SYNC " + data.path("sync"));
            client.sendEvent("DEVICE_SYNC", data.path("sync"));
        }
    }

    /** The link response of data.json, with this device's link code. */
    private ObjectNode linkResponse() {
        ObjectNode response = data.path("link").deepCopy();
        ((ObjectNode) response.path("RESULT").path("device_detail")).put("device_link_code", linkCode);
        return response;
    }

    private synchronized ObjectNode reply(String route, Map<String, String> fields) {
        ObjectNode response;
        switch (route) {
            case "addDeviceInfoforLinkCode":
            case "syncDevice":
                if (linked) {
                    response = linkResponse();
                    break;
                }
                String uid = fields.getOrDefault("device_unique_id", "");
                if (uid.isEmpty() || !uid.equals(deviceUniqueId)) {
                    deviceUniqueId = uid.isEmpty() ? "device-" + Long.toHexString(new Random().nextLong()) : uid;
                    linkCode = String.format("%06d", new Random().nextInt(1_000_000));
                }
                response = mapper.createObjectNode().put("STATUS", 1).put("MESSAGE", "Device not linked");
                response.putObject("RESULT").put("is_device_linked", "0").put("device_link_code", linkCode)
                        .put("device_unique_id", deviceUniqueId)
                        .put("device_link_instruction", data.path("link_instruction").asText())
                        .put("device_link_instruction_upside", data.path("link_instruction_upside").asText());
                break;
            case "migrateToNewVersion":
                response = linkResponse();
                break;
            case "demoScheduleAppData":
                response = linkResponse();
                break;
            default:
                response = mapper.createObjectNode().put("STATUS", 1).put("MESSAGE", "Saved");
        }
        if (nextStatus != null) {
            response.put("STATUS", nextStatus).put("MESSAGE", nextStatus == 501 ? "Session out" : "Refused");
            nextStatus = null;
        }
        return response;
    }

    private void rest(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/digital2/".length());
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, String> shown = new LinkedHashMap<>(fields);
        shown.computeIfPresent("screen_short_img", (k, v) -> "<" + v.length() + " characters of Base64>");
        System.out.println("<= REST " + route + " " + shown);
        received.add(new Received(route, fields, null));
        send(exchange, 200, "application/json", mapper.writeValueAsBytes(reply(route, fields)));
    }

    private void media(HttpExchange exchange) throws IOException {
        File file = new File(new File(dir, "media"), new File(exchange.getRequestURI().getPath()).getName());
        System.out.println("<= GET " + exchange.getRequestURI().getPath() + (file.isFile() ? "" : " (missing)"));
        if (file.isFile()) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
