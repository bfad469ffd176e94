// Stand-in of the app's REST API (a small working replacement of the real server), for tests and manual runs.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves, under http://127.0.0.1:PORT/api/, every endpoint the app's Retrofit server sources call,
 * on in-memory state seeded from /stub/seed.json. Sessions travel in the SESSION cookie; the
 * X-App-Version header is checked against the minimum version (426) and maintenance answers 503.
 */
public final class ApiServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Routes routes;
    private volatile boolean maintenance;
    private volatile int minAppVersion;
    private volatile boolean verbose;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.routes = new Routes(store);
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads the seed and starts serving. */
    public static ApiServer start(int port) {
        try {
            // The server listens on the loopback address only. Unlike the real server, it can be
            // reached only from this machine.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ApiServer server = new ApiServer(http, Store.load());
            http.createContext("/", server::handle);
            http.setExecutor(server.pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** While on, every endpoint answers 503 (ErrorType MANUTENCAO). */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Requests whose X-App-Version is below v answer 426 (ErrorType UPDATE_REQUIRED). */
    public void setMinAppVersion(int v) {
        minAppVersion = v;
    }

    /** Adds n copies of the medicine codigo, named "<its name> 1" to "<its name> n": a catalogue that fills more than a page. */
    public void copyMedicamento(long codigo, int n) {
        synchronized (store) {
            JsonObject m = store.meds.get(codigo);
            for (int i = 1; i <= n; i++) {
                JsonObject c = m.deepCopy();
                c.addProperty("codigo", store.nextId);
                c.addProperty("nome", Store.str(m, "nome") + " " + i);
                c.addProperty("linkUniversal", Store.str(m, "linkUniversal") + "-" + i);
                store.meds.put(store.nextId++, c);
            }
        }
    }

    /** The e-mails "sent" so far, oldest first, each as plain text with the link or token it carries. */
    public List<String> outbox() {
        synchronized (store) {
            return new ArrayList<>(store.outbox);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String json = null, session = null;
        try {
            Req r = new Req(ex);
            if (maintenance)
                throw new ApiError(503, "503", "Em manutenção", "Estamos em manutenção para melhorar o aplicativo. Tente novamente em alguns minutos.");
            if (version(r.appVersion) < minAppVersion)
                throw new ApiError(426, "426", "Atualização necessária", "Esta versão do aplicativo não é mais suportada. Atualize o aplicativo para continuar.");
            if (r.path == null) throw ApiError.notFound("Recurso não encontrado.");
            JsonElement out;
            synchronized (store) {
                out = routes.handle(r);
            }
            status = out == null ? 204 : r.status;
            json = out == null ? null : Store.GSON.toJson(out);
            session = r.newSession;
        } catch (ApiError e) {
            status = e.status;
            json = e.json();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException | ClassCastException e) {
            status = 400;
            json = ApiError.badRequest("Requisição inválida. Verifique os dados enviados.").json();
            if (verbose) System.out.println("  requisição inválida: " + e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = new ApiError(500, null, "Erro", "Erro interno do servidor. Tente novamente.").json();
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        if (session != null) ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /** Absent header passes; an unreadable one counts as version 0. */
    private static int version(String header) {
        if (header == null) return Integer.MAX_VALUE;
        try {
            return Integer.parseInt(header.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Port from args[0] (default 8080); -Dstub.maintenance=true and -Dstub.minAppVersion=N. Serves until killed. */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.setMaintenance(Boolean.getBoolean("stub.maintenance"));
        server.setMinAppVersion(Integer.getInteger("stub.minAppVersion", 0));
        server.verbose = true;
        System.out.println("Stand-in da API do app Medicamentos (substituto do servidor real) em " + server.baseUrl());
        System.out.println("Manutenção: " + (server.maintenance ? "ligada" : "desligada") + "; versão mínima do app: " + server.minAppVersion);
        System.out.println("Contas de exemplo (a senha viaja como SHA-256 hexadecimal):");
        synchronized (server.store) {
            server.store.echoMail = true;
            for (JsonObject u : server.store.users.values()) {
                JsonObject shown = server.store.user(u);
                if (Store.guest(u)) {
                    System.out.println("  visitante   codigo=" + Store.str(u, "codigo"));
                } else {
                    System.out.println("  " + Store.str(u, "email") + " / " + Store.str(u, "_senhaDemo") + "  (sha256 " + Store.str(u, "senha") + ")"
                            + (shown.get("cadastroCompleto").getAsBoolean() ? "" : "  cadastro incompleto")
                            + (shown.get("emailConfirmado").getAsBoolean() ? "" : "  e-mail não confirmado: "
                            + Store.SITE + "usuario/ativacao?t1=" + Store.str(u, "codigo") + "&t2=" + Store.str(u, "_token")));
                }
            }
        }
    }
}
