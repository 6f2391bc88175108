// Stand-in for the Yandex Translate v1.5 HTTP API: a local server on 127.0.0.1 that
// answers /api/v1.5/tr.json/translate by running Debian's apertium.
package translate.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TranslationServer {
    private final HttpServer server;
    private final List<String> modes;

    private TranslationServer(int port) throws IOException {
        modes = Arrays.asList(run("", "apertium", "-l").trim().split("\\s+"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only the translate method is served; the real API's language-listing and detection
        // methods give 404 here.
        server.createContext("/api/v1.5/tr.json/translate", this::handle);
        server.start();
    }

    public static TranslationServer start(int port) throws IOException {
        return new TranslationServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TranslationServer ts = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Translation server on http://127.0.0.1:" + ts.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        // Only the query string is read, not a POST body, and a repeated text parameter keeps just
        // its last value rather than one result per text.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String lang = params.getOrDefault("lang", "");
        // A lone target language such as "en" finds no mode here, where the real service would
        // detect the source language.
        String mode = findMode(lang.toLowerCase(Locale.ROOT));
        // Any non-empty key passes; the real service rejects keys it does not know.
        if (params.getOrDefault("key", "").isEmpty()) {
            reply(ex, 401, "{\"code\":401,\"message\":\"API key is invalid\"}");
        } else if (mode == null) {
            reply(ex, 501, "{\"code\":501,\"message\":\"The specified translation direction is not supported\"}");
        } else {
            try {
                String out = run(params.getOrDefault("text", ""), "apertium", "-u", mode);
                out = out.replaceAll("[ \\t]+", " ").trim();
                reply(ex, 200, "{\"code\":200,\"lang\":" + quote(lang) + ",\"text\":[" + quote(out) + "]}");
            } catch (IOException e) {
                reply(ex, 500, "{\"code\":500,\"message\":" + quote(String.valueOf(e.getMessage())) + "}");
            }
        }
    }

    // The installed mode whose two sides match "xx-yy", each side given as ISO 639-1 or 639-2.
    private String findMode(String lang) {
        String[] req = lang.split("-");
        for (String mode : modes) {
            String[] sides = mode.split("-");
            if (req.length == 2 && sides.length == 2 && same(req[0], sides[0]) && same(req[1], sides[1])) {
                return mode;
            }
        }
        return null;
    }

    private static boolean same(String code, String side) {
        try {
            return code.length() == 2 && (side.equals(code) || side.equals(new Locale(code).getISO3Language()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return sb.append('"').toString();
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // Runs a command with the given stdin and returns its stdout (UTF-8); fails on non-zero exit.
    private static String run(String input, String... command) throws IOException {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream os = p.getOutputStream()) {
            os.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        try {
            if (p.waitFor() == 0) {
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new IOException(String.join(" ", command) + " failed");
    }
}
