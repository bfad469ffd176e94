// Stand-in of the app's REST API (a small working replacement of the real server): one request.
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parts of a request the routes use: method, path under /api/, query + form fields, body, session. */
final class Req {

    final String method;
    final String path;            // under /api/, without leading or trailing '/'; null when outside /api/
    final String body;
    final String session;         // value of the SESSION cookie, or null
    final String appVersion;      // X-App-Version header, or null
    private final Map<String, String> params = new HashMap<>();
    String[] args = new String[0]; // the '*' segments of the matched pattern
    int status = 200;
    String newSession;            // set by a route to answer with Set-Cookie: SESSION=...

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        URI uri = ex.getRequestURI();
        String p = uri.getPath();
        path = p.startsWith("/api/") ? p.substring(5).replaceAll("^/+|/+$", "") : null;
        parse(uri.getRawQuery());
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) parse(body);
        String s = null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSION")) s = kv[1].trim();
            }
        }
        session = s;
        appVersion = ex.getRequestHeaders().getFirst("X-App-Version");
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
    }

    /** True when method and path match; '*' in the pattern matches one segment, kept in args. */
    boolean is(String m, String pattern) {
        if (!method.equals(m) || path == null) return false;
        String[] want = pattern.split("/"), got = path.split("/");
        if (want.length != got.length) return false;
        List<String> caught = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) caught.add(got[i]);
            else if (!want[i].equals(got[i])) return false;
        }
        args = caught.toArray(new String[0]);
        return true;
    }

    /** A query or form field, or null. */
    String p(String name) {
        return params.get(name);
    }

    /** A field that must be there and not blank, else 400 naming it. */
    String need(String name) {
        String v = params.get(name);
        if (v == null || v.isBlank()) throw ApiError.badRequest("Preencha o campo " + name + ".").field(name, "Campo obrigatório.");
        return v.trim();
    }

    int num(String name, int def) {
        String v = params.get(name);
        if (v == null || v.isBlank()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("O parâmetro " + name + " deve ser um número.").field(name, "Número inválido.");
        }
    }

    long numNeeded(String name) {
        need(name);
        return num(name, 0);
    }

    /** The '*' segment i as a numeric id; anything else is a path the server does not hold. */
    long id(int i, String notFound) {
        try {
            return Long.parseLong(args[i]);
        } catch (NumberFormatException e) {
            throw ApiError.notFound(notFound);
        }
    }

    /** A "yyyy-MM-dd" date parameter (required), returned as given. */
    String date(String name) {
        String v = need(name);
        try {
            return LocalDate.parse(v).toString();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("A data deve estar no formato aaaa-mm-dd.").field(name, "Data inválida.");
        }
    }
}
