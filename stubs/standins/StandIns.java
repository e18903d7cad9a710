/*
 * StandIns - stand-ins on this machine for the servers the app reaches over HTTP: web login,
 * provisioning, profile fetch and update, balance, voicemail settings load and save, and the
 * activation server, which always refuses. They answer from the data file they are started with
 * (stubs/standins/services.properties) and keep in memory what they are sent. Plain JDK
 * (com.sun.net.httpserver), listening on 127.0.0.1 only:
 *
 *   java -cp target/classes standins.StandIns <port> stubs/standins/services.properties
 *
 * The app's requests reach them when the system property standins.port names that port (see
 * unique.packagename.http.HttpRequestTask); the paths are those of the URLs the code names.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class StandIns {
    private final Properties data = new Properties();
    private final HttpServer server;

    public StandIns(int port, String dataFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/emcd/authorize.ashx", this::login);
        server.createContext("/ps/get/p1/", this::provisioning);
        server.createContext("/emcd/profile.ashx", this::profileFetch);
        server.createContext("/emcd/pd.ashx", this::profileUpdate);
        server.createContext("/balance", this::balance);
        server.createContext("/service/vm.ashx", this::voicemail);
        server.createContext("/activation/", this::activation);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandIns standIns = new StandIns(Integer.parseInt(args[0]), args[1]);
        System.out.println("HTTP stand-ins on 127.0.0.1:" + standIns.getPort());
    }

    /** POST un, up: the SIP login and password of that web user as JSON l, p; else an error. */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(body(exchange));
        String user = "web." + form.get("un");
        String sip = data.getProperty(user + ".sip");
        if (sip == null || !data.getProperty(user + ".password", "").equals(form.get("up"))) {
            reply(exchange, 200, json("error", "wrong username or password"));
        } else {
            reply(exchange, 200, json("l", sip, "p", data.getProperty("sip." + sip + ".password")));
        }
    }

    /** GET .../&lt;code&gt;.xml: the account server, port, username and password for the code. */
    private void provisioning(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/ps/get/p1/".length()).replaceFirst("\\.xml$", "");
        String key = "provisioning." + code;
        String sip = data.getProperty(key + ".sip");
        if (sip == null) {
            reply(exchange, 200, json("error", "unknown code"));
            return;
        }
        String device = exchange.getRequestHeaders().getFirst("Vs-Device-Uuid");
        if (device != null) {
            data.setProperty(key + ".device", device);
        }
        reply(exchange, 200, "{\"account\":" + json("server", data.getProperty(key + ".server", ""),
                "port", data.getProperty(key + ".port", ""), "username", sip,
                "password", data.getProperty("sip." + sip + ".password")) + "}");
    }

    /** POST l, p: the profile as JSON fn, ln, em, co, ci, pn. */
    private void profileFetch(HttpExchange exchange) throws IOException {
        String sip = account(params(body(exchange)), "l", "p");
        if (sip == null) {
            reply(exchange, 403, "");
            return;
        }
        String[] fields = {"fn", "ln", "em", "co", "ci", "pn"};
        String[] pairs = new String[fields.length * 2];
        for (int i = 0; i < fields.length; i++) {
            pairs[2 * i] = fields[i];
            pairs[2 * i + 1] = data.getProperty("sip." + sip + ".profile." + fields[i], "");
        }
        reply(exchange, 200, json(pairs));
    }

    /** POST l, p and the profile fields: keeps the fields sent, answers "200". */
    private void profileUpdate(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(body(exchange));
        String sip = account(form, "l", "p");
        if (sip == null) {
            reply(exchange, 403, "");
            return;
        }
        for (String field : new String[]{"fn", "ln", "em", "co", "ci", "pn"}) {
            if (form.containsKey(field)) {
                data.setProperty("sip." + sip + ".profile." + field, form.get(field));
            }
        }
        reply(exchange, 200, "200");
    }

    /**
     * GET ?user=&amp;password= (the credentials in the URL), or POST pin=&lt;user&gt; and
     * f=getClientBalance: the balance as plain text.
     */
    private void balance(HttpExchange exchange) throws IOException {
        String sip;
        if ("GET".equals(exchange.getRequestMethod())) {
            sip = account(params(exchange.getRequestURI().getRawQuery()), "user", "password");
        } else {
            Map<String, String> form = params(body(exchange));
            sip = "getClientBalance".equals(form.get("f")) ? form.get("pin") : null;
        }
        String balance = data.getProperty("sip." + sip + ".balance");
        if (balance == null) {
            reply(exchange, 403, "");
        } else {
            reply(exchange, 200, balance);
        }
    }

    /**
     * POST l, p: the voicemail settings as JSON vm (0 on, -1 off), em (NULL for none). With vm or
     * em sent as well, keeps them and answers "200".
     */
    private void voicemail(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(body(exchange));
        String sip = account(form, "l", "p");
        if (sip == null) {
            reply(exchange, 403, "");
            return;
        }
        String key = "sip." + sip + ".voicemail.";
        if (form.containsKey("vm") || form.containsKey("em")) {
            for (String field : new String[]{"vm", "em"}) {
                if (form.containsKey(field)) {
                    data.setProperty(key + field, form.get(field));
                }
            }
            reply(exchange, 200, "200");
        } else {
            reply(exchange, 200, "{\"vm\":" + Integer.parseInt(data.getProperty(key + "vm", "-1")) + ","
                    + json("em", data.getProperty(key + "em", "NULL")).substring(1));
        }
    }

    /** The activation server: refuses every code, token and release with status 2. */
    private void activation(HttpExchange exchange) throws IOException {
        body(exchange);
        reply(exchange, 200, "{\"status\":2}");
    }

    /** The SIP user whose password the request gives under the two names, or null. */
    private String account(Map<String, String> params, String userName, String passwordName) {
        String sip = params.get(userName);
        String password = data.getProperty("sip." + sip + ".password");
        return password != null && password.equals(params.get(passwordName)) ? sip : null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A JSON object of string values from name, value pairs. */
    private static String json(String... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
        }
        return out.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
