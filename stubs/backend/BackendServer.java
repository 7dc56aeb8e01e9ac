/*
 * Stand-in for the app's own backend (the firebase/*.php JSON API that api/MedanApi calls), which
 * can't be had here. It keeps one JSON tree in memory, seeded from seed.json, and answers every
 * call with the {"success","msg","data"} envelope. HTTPS on 127.0.0.1 with server.p12, whose CA is
 * the one the app pins (res/raw/hawwil2.pem). Nothing here marks a user paid except setPaid. It also
 * answers the session recorder's key check, always refusing, and serves the seed's images.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Tree nodes the server itself keeps: the seeded catalogue and the facebook id to account map.
     */
    private static final String SUBSCRIPTIONS = "subscriptions", SERVICES = "services",
            FACEBOOK_ACCOUNTS = "facebook_accounts", USER = "user";

    /** The session recorder's key check, at the base that recorder.url names. */
    private static final String VERIFY_APP = "/webservices/v3/verifyapp";

    private final HttpsServer server;
    private final JsonObject tree;
    private final List<String> imageNames = new ArrayList<>();
    private long keyCounter;

    private BackendServer(HttpsServer server, String seed) {
        this.server = server;
        this.tree = JsonParser.parseString(seed).getAsJsonObject();
        Matcher image = Pattern.compile("/images/([^\"]+)\"").matcher(seed);
        while (image.find()) {
            imageNames.add(image.group(1));
        }
    }

    /**
     * Binds 127.0.0.1 only; port 0 takes any free port.
     */
    public static BackendServer start(int port) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        // A host such as Robolectric puts Conscrypt first among the providers, and the JDK's TLS
        // then takes its primitives from it. One engine made now fills the JDK's curve tables from
        // its own providers, and the key exchange keeps to the curve both sides handle.
        System.setProperty("jdk.tls.namedGroups", "secp256r1");
        sslContext.createSSLEngine();

        HttpsServer https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        // The seed's image addresses start with {base}, this server's own address.
        String seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{base}", "https://127.0.0.1:" + https.getAddress().getPort() + "/");
        }
        BackendServer backend = new BackendServer(https, seed);
        https.createContext("/", backend::handle);
        https.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "https://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Test hook standing in for the server's billing: the only way a user becomes paid.
     */
    public synchronized void setPaid(String userId, boolean paid) {
        put(USER + "/" + userId + "/payment/paid", new JsonPrimitive(paid));
    }

    /**
     * The tree node at path as JSON text (test code reads it with its own Gson), or null when
     * nothing is there.
     */
    public synchronized String json(String path) {
        JsonElement node = node(path);
        return node == null ? null : GSON.toJson(node);
    }

    /**
     * A copy of the tree node at path, or null when nothing is there.
     */
    private synchronized JsonElement get(String path) {
        JsonElement node = node(path);
        return node == null ? null : node.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath();
        if (endpoint.startsWith("/images/")) {
            sendImage(exchange, endpoint.substring("/images/".length()));
            return;
        }
        if (endpoint.equals(VERIFY_APP)) {
            // A key server that always refuses, whatever the key.
            send(exchange, 200, "application/json; charset=utf-8",
                    "{\"verify_status\":false,\"log\":\"Application key refused\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = readForm(exchange);
        int status = 200;
        JsonObject envelope;
        synchronized (this) {
            try {
                envelope = answer(endpoint, form);
                if (envelope == null) {
                    status = 404;
                    envelope = envelope(false, "unknown endpoint " + endpoint, null);
                }
            } catch (RuntimeException e) {
                status = 500;
                envelope = envelope(false, e.toString(), null);
            }
        }

        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each image of the seed is its own plain placeholder: one solid circle, in a colour of its
     * own taken from the image's place among the seed's images.
     */
    private void sendImage(HttpExchange exchange, String name) throws IOException {
        int index = imageNames.indexOf(name);
        if (index < 0) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.getHSBColor(index * 0.618034f % 1, 0.8f, index % 2 == 0 ? 0.9f : 0.6f));
        graphics.fillOval(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /**
     * Null for an endpoint the app never calls.
     */
    private JsonObject answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "/firebase/get.php":
                return ok(get(form.get("path")));
            case "/firebase/get_array.php":
                return ok(asArray(node(form.get("path"))));
            case "/firebase/get_all_subscriptions.php":
                return ok(values(tree.getAsJsonObject(SUBSCRIPTIONS)));
            case "/firebase/get_all_services.php":
                return ok(values(tree.getAsJsonObject(SERVICES)));
            case "/firebase/set.php":
                putKeepingBilling(form.get("path"), JsonParser.parseString(form.get("data")));
                return ok(null);
            case "/firebase/push.php": {
                String key = newKey();
                put(form.get("path") + "/" + key, JsonParser.parseString(form.get("data")));
                return "1".equals(form.get("returnData"))
                        ? ok(asArray(node(form.get("path"))))
                        : ok(new JsonPrimitive(key));
            }
            case "/firebase/remove.php":
                put(form.get("path"), null);
                return ok(null);
            case "/firebase/facebook_login.php":
                return facebookLogin(form.get("facebook_id"), form.get("data"));
            case "/firebase/facebook_associate.php":
                return facebookAssociate(form.get("facebook_id"), form.get("data"));
            case "/firebase/get_facebook_account.php":
                return ok(get(FACEBOOK_ACCOUNTS + "/" + form.get("facebook_id")));
            case "/firebase/set_pre_favorite_services.php":
                return setPreFavoriteServices(form.get("userId"),
                        form.get("sim1SubscriptionKey"), form.get("sim2SubscriptionKey"));
            case "/firebase/login_anonymous.php": {
                String userId = newUserId();
                putKeepingBilling(USER + "/" + userId, JsonParser.parseString(form.get("data")));
                return ok(new JsonPrimitive(userId));
            }
            default:
                return null;
        }
    }

    /**
     * One userId per facebook id, allocated on its first login and kept afterwards.
     */
    private JsonObject facebookLogin(String facebookId, String data) {
        JsonObject account = JsonParser.parseString(data).getAsJsonObject();
        JsonElement known = node(FACEBOOK_ACCOUNTS + "/" + facebookId);
        String userId = known != null
                ? known.getAsJsonObject().get("userId").getAsString()
                : newUserId();
        account.addProperty("userId", userId);
        account.addProperty("type", "facebook");
        put(FACEBOOK_ACCOUNTS + "/" + facebookId, account);
        return ok(account.deepCopy());
    }

    /**
     * Binds the facebook id to the userId the account carries, unless it is bound to another user.
     */
    private JsonObject facebookAssociate(String facebookId, String data) {
        JsonObject account = JsonParser.parseString(data).getAsJsonObject();
        String userId = account.get("userId").getAsString();
        JsonElement known = node(FACEBOOK_ACCOUNTS + "/" + facebookId);
        if (known != null && !userId.equals(known.getAsJsonObject().get("userId").getAsString())) {
            return envelope(false, "facebook account already associated with another user", null);
        }
        account.addProperty("type", "facebook");
        put(FACEBOOK_ACCOUNTS + "/" + facebookId, account);
        return ok(account.deepCopy());
    }

    /**
     * The first three services of each given subscription, in seed order, become that SIM's
     * favourites; an empty key skips the SIM.
     */
    private JsonObject setPreFavoriteServices(String userId, String sim1Key, String sim2Key) {
        JsonElement user = node(USER + "/" + userId);
        if (user == null) {
            return envelope(false, "no user " + userId, null);
        }
        addFavoriteServices(user.getAsJsonObject(), "sim1", sim1Key);
        addFavoriteServices(user.getAsJsonObject(), "sim2", sim2Key);
        return ok(user.deepCopy());
    }

    private void addFavoriteServices(JsonObject user, String sim, String subscriptionKey) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()
                || !user.has(sim) || !user.get(sim).isJsonObject()) {
            return;
        }
        JsonObject simNode = user.getAsJsonObject(sim);
        if (!simNode.has("favoriteService") || !simNode.get("favoriteService").isJsonObject()) {
            simNode.add("favoriteService", new JsonObject());
        }
        JsonObject favorites = simNode.getAsJsonObject("favoriteService");

        int count = 0;
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject(SERVICES).entrySet()) {
            if (count == 3) {
                break;
            }
            JsonObject service = entry.getValue().getAsJsonObject();
            if (subscriptionKey.equals(service.get("subscriptionKey").getAsString())) {
                favorites.addProperty(service.get("serviceKey").getAsString(), true);
                count++;
            }
        }
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(true, "ok", data);
    }

    private static JsonObject envelope(boolean success, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", success);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        return envelope;
    }

    /**
     * An object of push-keyed children becomes an array of its values, each object carrying its
     * key as idKey; nothing there gives an empty array.
     */
    private static JsonArray asArray(JsonElement node) {
        if (node == null) {
            return new JsonArray();
        }
        if (node.isJsonArray()) {
            return node.getAsJsonArray().deepCopy();
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue().deepCopy();
            if (value.isJsonObject()) {
                value.getAsJsonObject().addProperty("idKey", entry.getKey());
            }
            array.add(value);
        }
        return array;
    }

    private static JsonArray values(JsonObject node) {
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
            array.add(entry.getValue().deepCopy());
        }
        return array;
    }

    private static String[] keys(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }

    private JsonElement node(String path) {
        JsonElement node = tree;
        for (String key : keys(path)) {
            if (key.isEmpty()) {
                continue;
            }
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null || node.isJsonNull()) {
                return null;
            }
        }
        return node;
    }

    /**
     * Replaces the node at path, making the objects on the way; a null or JSON null value removes
     * it.
     */
    private void put(String path, JsonElement value) {
        String[] keys = keys(path);
        JsonObject parent = tree;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                if (value == null || value.isJsonNull()) {
                    return;
                }
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        String last = keys[keys.length - 1];
        if (value == null || value.isJsonNull()) {
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
    }

    /**
     * Billing stays with the server: a write under a user keeps the server's own payment.paid and
     * payment.timestamp (none for a new user), whatever the client sent; only setPaid changes them.
     */
    private void putKeepingBilling(String path, JsonElement value) {
        String[] keys = keys(path);
        if (keys.length < 2 || !USER.equals(keys[0])) {
            put(path, value);
            return;
        }
        String payment = USER + "/" + keys[1] + "/payment/";
        JsonElement paid = get(payment + "paid"), timestamp = get(payment + "timestamp");
        put(path, value);
        if (node(USER + "/" + keys[1]) != null) {
            put(payment + "paid", paid);
            put(payment + "timestamp", timestamp);
        }
    }

    private String newKey() {
        return "-" + Long.toString(System.currentTimeMillis(), 36) + String.format(Locale.ROOT, "%06d", ++keyCounter);
    }

    private static String newUserId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(name, value);
        }
        return form;
    }
}
