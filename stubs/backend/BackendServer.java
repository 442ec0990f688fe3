// Stand-in for the app's backend server (not available): a small HTTP server on 127.0.0.1 that
// answers the requests described in shared/BACKEND.md from its own data file (server pools, node
// ports, products, coupons, FAQs, the init flags) and from what it has been told since it started
// (devices and their tier, trial claims, sessions, used coupons, reports, keep-alives).
// Settings: -Dbackend.port (default 18080), -Dbackend.data (default stubs/backend/backend-data.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static BackendServer running;

    private final ServerSocket socket;
    private final List<ServerSocket> nodeSockets = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Long, JsonObject> sessions = new HashMap<>();
    private final Map<Integer, Integer> nextNode = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Map<String, List<JsonObject>> recorded = new HashMap<>();
    private long lastSessionId;
    private int lastDeviceId = 1000;
    /** 0 answers normally; any other value makes every request answer that HTTP status. */
    private int failStatus;

    /** What the server knows about one deviceID. */
    private static class Device {
        int id;
        int tier;
        long expiryMillis;
        boolean trialClaimed;
        String sku = "";
    }

    private BackendServer(int port) throws IOException {
        reset();
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        Thread acceptor = new Thread(this::accept, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        // The VPN nodes it hands out listen too, so a client can reach the node it was given.
        for (JsonElement pool : data.getAsJsonArray("pools")) {
            for (JsonElement node : pool.getAsJsonObject().getAsJsonArray("nodes")) {
                ServerSocket nodeSocket = new ServerSocket();
                nodeSocket.setReuseAddress(true);
                nodeSocket.bind(new InetSocketAddress("127.0.0.1", node.getAsInt()));
                nodeSockets.add(nodeSocket);
            }
        }
    }

    /** Starts the server once per JVM; later calls return the one already running. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(Integer.parseInt(System.getProperty("backend.port", "18080")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        try {
            socket.close();
            for (ServerSocket nodeSocket : nodeSockets) nodeSocket.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.socket.getLocalPort() + "/");
        Thread.currentThread().join();
    }

    /** Reloads the data file and forgets everything recorded. */
    public synchronized void reset() {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("backend.data", "stubs/backend/backend-data.json")))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        devices.clear();
        sessions.clear();
        nextNode.clear();
        usedCoupons.clear();
        recorded.clear();
        failStatus = 0;
    }

    /**
     * The request bodies received of one kind, oldest first. Kinds: init, noonInit,
     * getStandardUserpass, getPremiumUserpass, getSSNode, success, failed, disconnect, claimTrial,
     * subscribeDeviceToPremium, getfaqs, reportissue, keepAliveCall, claimcoupon.
     */
    public synchronized List<JsonObject> recorded(String kind) {
        return new ArrayList<>(recorded.getOrDefault(kind, new ArrayList<>()));
    }

    /** A session handed out by a userpass answer, with its state as the reports left it. */
    public synchronized JsonObject session(long intPkAppLegSessionID) {
        return sessions.get(intPkAppLegSessionID);
    }

    public synchronized void setFailStatus(int status) {
        failStatus = status;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                Thread worker = new Thread(() -> serve(connection), "backend-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * One HTTP/1.1 exchange per connection: the request line, headers and a Content-Length body
     * in, a JSON object out. The path is taken as sent, so "//x" (a base URL ending in "/" joined
     * with "/x") reaches the same place as "/x".
     */
    private void serve(Socket connection) {
        try (Socket open = connection) {
            InputStream in = new BufferedInputStream(open.getInputStream());
            String[] requestLine = line(in).split(" ");
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in))
                if (header.toLowerCase(Locale.US).startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            byte[] bytes = new byte[length];
            for (int read = 0; read < length; ) {
                int n = in.read(bytes, read, length - read);
                if (n < 0) throw new EOFException();
                read += n;
            }
            int status = 200;
            JsonObject answer;
            try {
                JsonObject body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                String path = requestLine[1].replaceAll("[?#].*", "").replaceAll("/+", "/");
                synchronized (this) {
                    status = failStatus != 0 ? failStatus : 200;
                    answer = failStatus != 0 ? null : answer(path, body, open.getInetAddress().getHostAddress());
                }
                if (answer == null && status == 200) status = 404;
            } catch (RuntimeException e) {
                status = 400;
                answer = null;
            }
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("error", "HTTP " + status);
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream stream = open.getOutputStream();
            stream.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            stream.write(out);
            stream.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no HTTP request
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    private JsonObject answer(String path, JsonObject body, String ip) {
        if (path.endsWith("/getSSNode")) return ssNode(record("getSSNode", body));
        if (path.endsWith("/reportIssue")) return reportIssue(record("reportissue", body).get("reportIssueString"));
        if (path.endsWith("/noon/claimcoupon")) return claimCoupon(record("claimcoupon", body));
        if (path.endsWith("/noon/init")) {
            JsonObject answer = init(record("noonInit", body), ip);
            answer.add("nodesArray", answer.remove("initPoolsArray"));
            return answer;
        }
        if (!path.endsWith("/generateThisRandomAlphanumaricStringEverytime")) return null;
        String action = string(body, "action", "");
        switch (action) {
            case "init":
                return init(record(action, body), ip);
            case "getStandardUserpass":
            case "getPremiumUserpass":
                return userpass(record(action, body));
            case "subscribeDeviceToPremium":
                return subscribe(record(action, body));
            case "getfaqs":
                record(action, body);
                JsonObject faqs = new JsonObject();
                faqs.add("faqsResArray", data.get("faqs"));
                return faqs;
            case "keepAliveCall":
                updateSession(record(action, body), "lastKeepAliveMillis", new JsonPrimitive(System.currentTimeMillis()));
                return ok();
            case "reportissue":
                return reportIssue(record(action, body).get("reportIssueString"));
            case "":
                break;
            default:
                return null;
        }
        // Requests without an action are told apart by their fields.
        if (body.has("totalConnectedTimeInSeconds")) {
            updateSession(record("disconnect", body), "state", new JsonPrimitive("disconnected"));
            return ok();
        }
        if (body.has("username") || body.has("nodeIP")) {
            // The failed report carries intPkBrandsStatusID; the success report does not.
            String kind = body.has("intPkBrandsStatusID") ? "failed" : "success";
            updateSession(record(kind, body), "state", new JsonPrimitive(kind));
            return ok();
        }
        return claimTrial(record("claimTrial", body));
    }

    private JsonObject init(JsonObject body, String ip) {
        Device device = device(body);
        JsonObject answer = data.getAsJsonObject("init").deepCopy();
        JsonArray pools = new JsonArray();
        for (JsonElement pool : data.getAsJsonArray("pools")) {
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"displayString", "flagImageUrl", "listPlaceNumber", "isFreeOrTrialOrPremium"})
                entry.add(key, pool.getAsJsonObject().get(key));
            pools.add(entry);
        }
        answer.add("initPoolsArray", pools);
        answer.addProperty("isFreeOrTrialOrPremium", device.tier);
        answer.addProperty("isEligibleForTrial", device.tier == 1 && !device.trialClaimed);
        answer.addProperty("expiryDate", device.tier == 1 ? "" : date(device.expiryMillis));
        answer.addProperty("intPkDeviceID", device.id);
        answer.addProperty("userRequestSourceIPv4", ip);
        JsonObject userObj = new JsonObject();
        userObj.addProperty("intPkDeviceID", device.id);
        userObj.addProperty("deviceID", string(body, "deviceID", ""));
        answer.addProperty("userObj", userObj.toString());
        if (device.tier == 3 && !device.sku.isEmpty()) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("productID", device.sku);
            answer.add("purchaseObj", purchase);
        }
        return answer;
    }

    /** Credentials for a new session on a node of the chosen pool, or what the pool's data says instead. */
    private JsonObject userpass(JsonObject body) {
        Device device = device(body);
        JsonObject pool = pool(body);
        JsonObject answer = new JsonObject();
        if (pool != null && intOf(pool, "isFreeOrTrialOrPremium", 1) == 3 && device.tier < 2) {
            answer.addProperty("resetSessionAndStartOver", true);
            answer.addProperty("resetSessionMessage", "This server is for premium users. Please choose another server.");
            return answer;
        }
        if (pool != null && pool.has("resetSessionMessage")) {
            answer.addProperty("resetSessionAndStartOver", true);
            answer.addProperty("resetSessionMessage", pool.get("resetSessionMessage").getAsString());
            return answer;
        }
        Integer port = pool == null ? null : node(pool);
        if (port == null) {
            answer.addProperty("message", "No node is available on this server.");
            return answer;
        }
        long sessionId = ++lastSessionId;
        answer.addProperty("username", "user" + sessionId);
        answer.addProperty("password", secret());
        answer.addProperty("maxSessionTimeMilliSeconds", sessionTime(device));
        answer.addProperty("nodeIP", data.get("nodeHost").getAsString());
        answer.addProperty("nodePort", port);
        answer.addProperty("intPkAppLegSessionID", sessionId);
        if (pool.has("forceSelectFirstRoute") && pool.get("forceSelectFirstRoute").getAsBoolean())
            answer.addProperty("forceSelectFirstRoute", true);
        JsonObject session = answer.deepCopy();
        session.addProperty("deviceID", string(body, "deviceID", ""));
        session.addProperty("pool", pool.get("displayString").getAsString());
        session.addProperty("state", "issued");
        sessions.put(sessionId, session);
        return answer;
    }

    private JsonObject ssNode(JsonObject body) {
        Device device = device(body);
        JsonObject pool = pool(body);
        JsonObject answer = new JsonObject();
        if (pool == null || (intOf(pool, "isFreeOrTrialOrPremium", 1) == 3 && device.tier < 2)) return answer;
        Integer port = node(pool);
        if (port == null) return answer;
        answer.addProperty("nodeIP", data.get("nodeHost").getAsString());
        answer.addProperty("nodePort", port);
        answer.addProperty("password", secret());
        answer.addProperty("security", data.get("ssCipher").getAsString());
        answer.addProperty("maxSessionTimeMilliSeconds", sessionTime(device));
        return answer;
    }

    private JsonObject claimTrial(JsonObject body) {
        Device device = device(body);
        JsonObject answer = new JsonObject();
        boolean granted = device.tier == 1 && !device.trialClaimed;
        if (granted) {
            device.trialClaimed = true;
            device.tier = 2;
            device.expiryMillis = System.currentTimeMillis() + data.get("trialDays").getAsInt() * DAY_MILLIS;
        }
        answer.addProperty("claimTrialSuccess", granted);
        answer.addProperty("claimTrialDisplayMessage", granted
                ? "Your free trial is active until " + date(device.expiryMillis) + "."
                : device.tier == 1 ? "The free trial has already been used on this device." : "Your plan already includes premium servers.");
        return answer;
    }

    /** Succeeds only for a receipt whose productId is one of the products in the data. */
    private JsonObject subscribe(JsonObject body) {
        JsonObject receipt = body.has("googleSubscriptionReceiptObj") && body.get("googleSubscriptionReceiptObj").isJsonObject()
                ? body.getAsJsonObject("googleSubscriptionReceiptObj") : new JsonObject();
        String productId = string(receipt, "productId", "");
        JsonObject product = null;
        for (JsonElement element : data.getAsJsonArray("products"))
            if (element.getAsJsonObject().get("productId").getAsString().equals(productId)) product = element.getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (product != null) makePremium(device(body), product.get("days").getAsInt(), productId);
        answer.addProperty("success", product != null);
        return answer;
    }

    /** Each coupon of the data file works once; it makes the device premium for the coupon's days. */
    private JsonObject claimCoupon(JsonObject body) {
        String code = string(body, "coupon", "").trim();
        JsonObject coupon = null;
        for (JsonElement element : data.getAsJsonArray("coupons"))
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) coupon = element.getAsJsonObject();
        JsonObject answer = new JsonObject();
        boolean success = coupon != null && usedCoupons.add(code);
        if (success) {
            Device device = device(body);
            makePremium(device, coupon.get("days").getAsInt(), "");
            answer.addProperty("claimCouponMessage", "Coupon accepted: premium until " + date(device.expiryMillis) + ".");
        } else {
            answer.addProperty("claimCouponMessage", coupon == null ? "This pin is not valid." : "This pin has already been used.");
        }
        answer.addProperty("claimCouponSuccess", success);
        return answer;
    }

    /** The issue is kept among the recorded requests; an empty one is refused. */
    private JsonObject reportIssue(JsonElement text) {
        JsonObject answer = new JsonObject();
        boolean success = text != null && !text.isJsonNull() && !text.getAsString().trim().isEmpty();
        answer.addProperty("success", success);
        answer.addProperty("message", success ? "Issue reported" : "The issue text is empty.");
        return answer;
    }

    private void makePremium(Device device, int days, String sku) {
        device.tier = 3;
        device.sku = sku;
        device.expiryMillis = Math.max(device.expiryMillis, System.currentTimeMillis()) + days * DAY_MILLIS;
    }

    /** The device the request names, created with the data's default tier; a lapsed plan falls back to free. */
    private Device device(JsonObject body) {
        Device device = devices.computeIfAbsent(string(body, "deviceID", ""), id -> {
            Device created = new Device();
            created.id = ++lastDeviceId;
            created.tier = data.get("defaultTier").getAsInt();
            return created;
        });
        if (device.tier > 1 && device.expiryMillis > 0 && device.expiryMillis < System.currentTimeMillis()) {
            device.tier = 1;
            device.sku = "";
        }
        return device;
    }

    /** The pool named by userSelectedPoolObj, by listPlaceNumber, else by displayString. */
    private JsonObject pool(JsonObject body) {
        if (!body.has("userSelectedPoolObj") || !body.get("userSelectedPoolObj").isJsonObject()) return null;
        JsonObject selected = body.getAsJsonObject("userSelectedPoolObj");
        for (JsonElement element : data.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject();
            if (selected.has("listPlaceNumber") ? intOf(selected, "listPlaceNumber", -1) == intOf(pool, "listPlaceNumber", -2)
                    : string(selected, "displayString", "").equals(string(pool, "displayString", null)))
                return pool;
        }
        return null;
    }

    /** The pool's next node port, in turn; null when the pool has none. */
    private Integer node(JsonObject pool) {
        JsonArray nodes = pool.getAsJsonArray("nodes");
        if (nodes == null || nodes.size() == 0) return null;
        int key = intOf(pool, "listPlaceNumber", 0);
        int index = nextNode.getOrDefault(key, 0) % nodes.size();
        nextNode.put(key, index + 1);
        return nodes.get(index).getAsInt();
    }

    private long sessionTime(Device device) {
        return data.getAsJsonObject("sessionTimeMillisByTier").get(String.valueOf(device.tier)).getAsLong();
    }

    /** Notes a report or keep-alive on the session it names, if the server handed that session out. */
    private void updateSession(JsonObject body, String key, JsonPrimitive value) {
        JsonObject session = body.has("intPkAppLegSessionID") ? sessions.get(body.get("intPkAppLegSessionID").getAsLong()) : null;
        if (session == null) return;
        session.add(key, value);
        if (body.has("totalDataTransferInBytes")) session.add("totalDataTransferInBytes", body.get("totalDataTransferInBytes"));
        if (body.has("totalConnectedTimeInSeconds")) session.add("totalConnectedTimeInSeconds", body.get("totalConnectedTimeInSeconds"));
    }

    private JsonObject record(String kind, JsonObject body) {
        recorded.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
        return body;
    }

    private String secret() {
        return String.format("%016x", random.nextLong());
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static String string(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static int intOf(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }
}
