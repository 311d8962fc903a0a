/*
 * ApiStubServer: a stand-in for the vendor's HTTP API, for the tests and the start command.
 * It is not part of the app. Written from the app's callers (interfaces/api/UserApi.kt,
 * DeviceApi.kt, service/HttpClient.kt): it binds 127.0.0.1, keeps the users of users.json beside
 * this file, issues random tokens and checks them, and keeps the activations it received.
 * An access token expires after a set lifetime; a refresh token is good for one refresh.
 * Every subscription is answered GRACE (unpaid) unless setSubscriptionStatus was called for it.
 * The app is pointed at it by the system property bh24.api.url = getBaseUrl().
 */
package pro.livecode.ext.bh24.stubs;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStubServer {
    /** One accepted activation: the serial from the path, the user who sent it, the JSON body. */
    public record Activation(String deviceId, String login, Map<String, Object> request) {}

    private record User(String login, String password, String identity, String firstName,
                        String lastName, boolean admin) {}

    private static final class Session {
        final String login;
        volatile Instant expiresAt;

        Session(String login, Instant expiresAt) {
            this.login = login;
            this.expiresAt = expiresAt;
        }
    }

    private static final String PREFIX = "/external/api/v1";
    private static final Pattern ACTIVATE = Pattern.compile(PREFIX + "/device/by-serial/([^/]+)/activate");

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // refresh -> access
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>(); // login -> status
    private final List<Activation> activations = new CopyOnWriteArrayList<>();
    private final Duration accessTokenLifetime;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** A server on the port (0 = any free port) whose access tokens live 15 minutes. */
    public ApiStubServer(int port) throws IOException {
        this(port, Duration.ofMinutes(15));
    }

    public ApiStubServer(int port, Duration accessTokenLifetime) throws IOException {
        this.accessTokenLifetime = accessTokenLifetime;
        for (User user : json.readValue(readUsers(), new TypeReference<List<User>>() {})) {
            users.put(user.login(), user);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX + "/", this::handle);
        server.setExecutor(executor);
    }

    // users.json beside this file: from the class path if it is there, else from the source tree
    private static byte[] readUsers() throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("users.json")) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Paths.get("stubs/pro/livecode/ext/bh24/stubs/users.json"));
    }

    public ApiStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** E.g. http://127.0.0.1:40123, the value for the system property bh24.api.url. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The subscription status user/info reports for this login ("ACTIVE", "GRACE"). */
    public void setSubscriptionStatus(String login, String status) {
        subscriptions.put(login, status);
    }

    /** Makes every access token issued so far stale; their refresh tokens stay good. */
    public void expireAccessTokens() {
        for (Session session : accessTokens.values()) session.expiresAt = Instant.EPOCH;
    }

    /** The activations accepted so far, oldest first. */
    public List<Activation> getActivations() {
        return new ArrayList<>(activations);
    }

    // ---- requests ---------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String method = exchange.getRequestMethod();
            Matcher activate = ACTIVATE.matcher(path);
            if (path.equals(PREFIX + "/login") && method.equals("POST")) {
                login(exchange);
            } else if (path.equals(PREFIX + "/refresh") && method.equals("POST")) {
                refresh(exchange);
            } else if (path.equals(PREFIX + "/user/info") && method.equals("GET")) {
                userInfo(exchange);
            } else if (activate.matches() && method.equals("POST")) {
                // The serial comes percent-encoded (a '/' in it as %2F)
                activate(exchange, URLDecoder.decode(activate.group(1).replace("+", "%2B"), StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, Map.of("message", "Not found: " + method + " " + path));
            }
        } catch (JacksonException | RuntimeException e) {
            // Bodies that are not the JSON asked for
            send(exchange, 400, Map.of("message", "Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, Object> body = body(exchange);
        User user = users.get(String.valueOf(body.get("login")));
        if (user == null || !user.password().equals(body.get("password"))) {
            send(exchange, 401, Map.of("message", "Invalid credentials"));
            return;
        }
        send(exchange, 200, issueTokens(user.login()));
    }

    private void refresh(HttpExchange exchange) throws IOException {
        String access = refreshTokens.remove(String.valueOf(body(exchange).get("refreshToken")));
        Session session = access == null ? null : accessTokens.remove(access);
        if (session == null) {
            send(exchange, 401, Map.of("message", "Unknown or used refresh token"));
            return;
        }
        send(exchange, 200, issueTokens(session.login));
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        User user = authorized(exchange);
        if (user == null) return;
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("identity", user.identity());
        profile.put("login", user.login());
        profile.put("firstName", user.firstName());
        profile.put("lastName", user.lastName());
        profile.put("extendSettingsAvailable", user.admin());
        profile.put("subscription", Map.of("status", subscriptions.getOrDefault(user.login(), "GRACE")));
        send(exchange, 200, profile);
    }

    private void activate(HttpExchange exchange, String deviceId) throws IOException {
        User user = authorized(exchange);
        if (user == null) return;
        Map<String, Object> request = body(exchange);
        Object vin = request.get("vehicleVin");
        if (vin == null || vin.toString().isBlank()) {
            send(exchange, 400, Map.of("message", "vehicleVin is empty"));
        } else if (activations.stream().anyMatch(a -> a.deviceId().equals(deviceId))) {
            send(exchange, 409, Map.of("message", "Device " + deviceId + " is already activated"));
        } else {
            activations.add(new Activation(deviceId, user.login(), request));
            send(exchange, 200, Map.of());
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private Map<String, String> issueTokens(String login) {
        String access = token();
        String refresh = token();
        accessTokens.put(access, new Session(login, Instant.now().plus(accessTokenLifetime)));
        refreshTokens.put(refresh, access);
        return Map.of("accessToken", access, "refreshToken", refresh);
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    // The user of a good bearer access token, or null after answering 401
    private User authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = header != null && header.startsWith("Bearer ")
                ? accessTokens.get(header.substring("Bearer ".length())) : null;
        if (session == null || Instant.now().isAfter(session.expiresAt)) {
            send(exchange, 401, Map.of("message", "Missing, unknown or expired access token"));
            return null;
        }
        return users.get(session.login);
    }

    private Map<String, Object> body(HttpExchange exchange) throws IOException {
        return json.readValue(exchange.getRequestBody(), new TypeReference<Map<String, Object>>() {});
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = json.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** Runs the server alone: {@code ApiStubServer [port]}; prints the base URL. */
    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.getBaseUrl());
    }
}
