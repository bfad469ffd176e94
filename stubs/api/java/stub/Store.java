// Stand-in of the app's REST API (a small working replacement of the real server): its in-memory state.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * The data the stand-in serves, seeded from /stub/seed.json. Records are kept as JSON objects in
 * the app's field names; keys starting with '_' are internal and removed on output, and codes of
 * laboratories, professions, specialties, cities and equivalents are expanded into objects.
 * Callers synchronize on the Store.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss"; // the app's Gson date format
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final Pattern HASH = Pattern.compile("[0-9a-f]{64}");
    static final String SITE = "https://company.example/medicamentos/";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<Long, JsonObject> labs = new LinkedHashMap<>();
    final Map<Long, JsonObject> meds = new LinkedHashMap<>();
    final List<JsonObject> profissoes = new ArrayList<>();
    final List<JsonObject> cidades = new ArrayList<>();
    final List<JsonObject> novidades = new ArrayList<>();
    final List<JsonObject> solicitacoes = new ArrayList<>();   // each with "_usuario"
    final Map<String, JsonObject> users = new LinkedHashMap<>(); // by codigo
    final Map<String, String> sessions = new HashMap<>();       // SESSION token -> user codigo
    final List<String> outbox = new ArrayList<>();
    long nextId = 1000;
    boolean echoMail;

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/stub/seed.json")) {
            if (in == null) throw new IllegalStateException("/stub/seed.json is not on the classpath");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Store s = new Store();
            for (JsonObject o : objects(seed, "laboratorios")) s.labs.put(o.get("codigo").getAsLong(), o);
            for (JsonObject o : objects(seed, "medicamentos")) {
                o.addProperty("_criadoEm", daysAgo(o.get("_criadoHaDias").getAsInt()));
                o.addProperty("_atualizadoEm", daysAgo(o.get("_atualizadoHaDias").getAsInt()));
                s.meds.put(o.get("codigo").getAsLong(), o);
            }
            s.profissoes.addAll(objects(seed, "profissoes"));
            s.cidades.addAll(objects(seed, "cidades"));
            for (JsonObject o : objects(seed, "novidades")) {
                o.addProperty("createdAt", daysAgo(o.get("_haDias").getAsInt()));
                s.novidades.add(o);
            }
            for (JsonObject o : objects(seed, "solicitacoes")) {
                o.addProperty("updatedAt", daysAgo(o.get("_haDias").getAsInt()));
                s.solicitacoes.add(o);
            }
            for (JsonObject u : objects(seed, "usuarios")) {
                if (u.has("_senhaDemo") && !sha256(str(u, "_senhaDemo")).equals(str(u, "senha")))
                    throw new IllegalStateException("seed: senha of " + str(u, "email") + " is not the SHA-256 of _senhaDemo");
                if (!guest(u)) u.addProperty("_token", token());
                u.addProperty("dataUltimoAcesso", daysAgo(2));
                s.users.put(str(u, "codigo"), u);
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- small helpers -------------------------------------------------------------------

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (has(o, key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static boolean blank(JsonObject o, String key) {
        String v = str(o, key);
        return v == null || v.isBlank();
    }

    static Long code(JsonObject o, String key) {
        JsonElement e = has(o, key) ? o.get(key) : null;
        if (e == null) return null;
        if (e.isJsonObject()) return has(e.getAsJsonObject(), "codigo") ? e.getAsJsonObject().get("codigo").getAsLong() : null;
        return e.getAsLong();
    }

    static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    static String daysAgo(int days) {
        return new SimpleDateFormat(DATE).format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    static boolean validDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return s != null && f.parse(s, pos) != null && pos.getIndex() == s.length();
    }

    /** Lowercase without accents, for accent- and case-insensitive matching. */
    static String norm(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text after the last '/' of linkUniversal, as the app's getUID() does. */
    static String uid(JsonObject o) {
        String link = str(o, "linkUniversal");
        return link == null ? "" : link.substring(link.lastIndexOf('/') + 1);
    }

    /** A deep copy without the internal '_' keys. */
    static JsonObject strip(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.keySet().removeIf(k -> k.startsWith("_"));
        return c;
    }

    /** Page (from 1) of per items; past the end, or a page below 1, is empty. */
    static <T> List<T> page(List<T> all, int page, int per) {
        if (page < 1 || per < 1) return List.of();
        long from = (long) (page - 1) * per;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(all.size(), from + per));
    }

    static <T> JsonArray array(List<T> items, Function<T, JsonElement> render) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(render.apply(t));
        return a;
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (has(o, key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        return out;
    }

    static void putIds(JsonObject o, String key, List<Long> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        o.add(key, a);
    }

    // ---- laboratories and medicines ----------------------------------------------------------

    JsonObject lab(long codigo) {
        JsonObject l = labs.get(codigo);
        return l == null ? null : strip(l);
    }

    /** A medicine as the app's Medicamento, with favorito for the caller; leaflets without their items. */
    JsonObject med(JsonObject m, JsonObject caller) {
        JsonObject o = strip(m);
        o.add("laboratorio", lab(m.get("laboratorio").getAsLong()));
        JsonObject eq = o.getAsJsonObject("equivalencias_farmaceuticas");
        if (eq != null) {
            for (String k : new ArrayList<>(eq.keySet())) {
                JsonArray list = new JsonArray();
                for (JsonElement id : eq.getAsJsonArray(k)) {
                    JsonObject e = meds.get(id.getAsLong());
                    if (e != null) list.add(summary(e));
                }
                eq.add(k, list);
            }
        }
        if (o.has("bulas")) {
            for (JsonElement b : o.getAsJsonArray("bulas")) {
                JsonObject bula = b.getAsJsonObject();
                bula.remove("itens");
                bula.addProperty("acessoPermitido", canRead(str(bula, "tipo"), caller));
            }
        }
        o.addProperty("favorito", caller != null && ids(caller, "_favoritos").contains(m.get("codigo").getAsLong()));
        return o;
    }

    /** The reduced medicine put in equivalence lists. */
    JsonObject summary(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"codigo", "nome", "tipo", "linkUniversal", "farmacologia"}) if (m.has(k)) o.add(k, m.get(k).deepCopy());
        o.add("laboratorio", lab(m.get("laboratorio").getAsLong()));
        return o;
    }

    /** The patient leaflet is open to all; the professional one to registered health professionals. */
    boolean canRead(String tipo, JsonObject caller) {
        if ("paciente".equals(tipo)) return true;
        JsonObject p = caller == null || guest(caller) ? null : profissao(code(caller, "profissao"));
        return p != null && !blank(p, "tituloDocumento");
    }

    /** Text of name, active ingredients, groups, indications and laboratory, normalized. */
    String searchText(JsonObject m) {
        StringBuilder sb = new StringBuilder(str(m, "nome"));
        JsonObject f = m.getAsJsonObject("farmacologia");
        for (String k : new String[]{"principiosAtivos", "gruposFarmacologicos", "indicacoesTerapeuticas"})
            for (JsonObject x : objects(f, k)) sb.append('|').append(str(x, "nome"));
        JsonObject l = labs.get(m.get("laboratorio").getAsLong());
        sb.append('|').append(str(l, "nomeFantasia")).append('|').append(str(l, "razaoSocial"));
        return norm(sb.toString());
    }

    // ---- users ---------------------------------------------------------------------------

    static boolean guest(JsonObject u) {
        return blank(u, "email");
    }

    JsonObject profissao(Long codigo) {
        for (JsonObject p : profissoes) if (codigo != null && p.get("codigo").getAsLong() == codigo) return p;
        return null;
    }

    JsonObject especialidade(JsonObject user) {
        Long codigo = code(user, "especialidade");
        for (JsonObject e : objects(profissao(code(user, "profissao")), "especialidades"))
            if (codigo != null && e.get("codigo").getAsLong() == codigo) return e;
        return null;
    }

    JsonObject cidade(Long codigo) {
        for (JsonObject c : cidades) if (codigo != null && c.get("codigo").getAsLong() == codigo) return c;
        return null;
    }

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    /** Registered, with what the app's forms require: name, city, profession and whatever the profession asks for. */
    boolean complete(JsonObject u) {
        JsonObject p = profissao(code(u, "profissao"));
        if (guest(u) || blank(u, "nome") || cidade(code(u, "cidade")) == null || p == null) return false;
        if (!blank(p, "tituloDocumento") && blank(u.has("documento") ? u.getAsJsonObject("documento") : null, "identificacao")) return false;
        return objects(p, "especialidades").isEmpty() || especialidade(u) != null;
    }

    /** A user as the app's Usuario: no password, codes expanded, cadastroCompleto worked out. */
    JsonObject user(JsonObject u) {
        JsonObject o = strip(u);
        o.remove("senha");
        JsonObject p = profissao(code(u, "profissao")), e = especialidade(u), c = cidade(code(u, "cidade"));
        o.remove("profissao");
        o.remove("especialidade");
        o.remove("cidade");
        if (p != null) o.add("profissao", p.deepCopy());
        if (e != null) o.add("especialidade", e.deepCopy());
        if (c != null) o.add("cidade", c.deepCopy());
        if (o.has("documento") && p != null && !blank(p, "tituloDocumento"))
            o.getAsJsonObject("documento").addProperty("tituloDocumento", str(p, "tituloDocumento"));
        o.addProperty("cadastroCompleto", complete(u));
        o.addProperty("emailConfirmado", has(u, "emailConfirmado") && u.get("emailConfirmado").getAsBoolean());
        return o;
    }

    /**
     * Copies the profile fields of an app Usuario body onto u (not e-mail, flags or codigo),
     * checking them first: all problems come back together as one 400 with model errors.
     */
    void apply(JsonObject u, JsonObject b) {
        List<String[]> errors = new ArrayList<>();
        if (has(b, "nome")) u.addProperty("nome", str(b, "nome").trim());
        if (has(b, "senha")) {
            if (HASH.matcher(str(b, "senha")).matches()) u.addProperty("senha", str(b, "senha"));
            else errors.add(new String[]{"senha", "A senha deve chegar como hash SHA-256 (64 dígitos hexadecimais minúsculos)."});
        }
        if (has(b, "dataNascimento")) {
            if (validDate(str(b, "dataNascimento")) && str(b, "dataNascimento").compareTo(now()) < 0) u.add("dataNascimento", b.get("dataNascimento"));
            else errors.add(new String[]{"dataNascimento", "Data de nascimento inválida."});
        }
        if (has(b, "sexo")) {
            if (str(b, "sexo").matches("[MF]")) u.addProperty("sexo", str(b, "sexo"));
            else errors.add(new String[]{"sexo", "Sexo inválido."});
        }
        if (has(b, "profissao")) {
            Long p = code(b, "profissao");
            if (profissao(p) != null) u.addProperty("profissao", p);
            else errors.add(new String[]{"profissao", "Profissão não encontrada."});
        }
        if (has(b, "especialidade")) u.addProperty("especialidade", code(b, "especialidade"));
        if (has(u, "especialidade") && especialidade(u) == null) {
            if (has(b, "especialidade")) errors.add(new String[]{"especialidade", "Especialidade não encontrada para a profissão escolhida."});
            u.remove("especialidade");
        }
        if (has(b, "documento")) {
            JsonObject d = new JsonObject();
            d.addProperty("identificacao", str(b.getAsJsonObject("documento"), "identificacao"));
            u.add("documento", d);
        }
        if (has(b, "cidade")) {
            Long c = code(b, "cidade");
            if (cidade(c) != null) u.addProperty("cidade", c);
            else errors.add(new String[]{"cidade", "Cidade não encontrada."});
        }
        if (!errors.isEmpty()) throw ApiError.invalid(errors);
        if (complete(u)) u.remove("expiracaoCadastro");
    }

    /** A valid e-mail no other account holds, lowercased; else 400 or 409 with a model error on "email". */
    String freeEmail(String email, JsonObject self) {
        if (email == null || !EMAIL.matcher(email.trim()).matches())
            throw ApiError.badRequest("Informe um e-mail válido.").field("email", "E-mail inválido.");
        JsonObject other = userByEmail(email);
        if (other != null && other != self)
            throw new ApiError(409, null, "E-mail já cadastrado", "Já existe uma conta com este e-mail.").field("email", "Este e-mail já está cadastrado.");
        return email.trim().toLowerCase();
    }

    String newSession(JsonObject u) {
        String t = token();
        sessions.put(t, str(u, "codigo"));
        return t;
    }

    void mail(String to, String subject, String text) {
        String m = "Para: " + to + "\nAssunto: " + subject + "\n\n" + text;
        outbox.add(m);
        if (echoMail) System.out.println("---- e-mail enviado ----\n" + m + "\n------------------------");
    }

    /** Sends the link that confirms the account's e-mail (t1 = user codigo, t2 = its token). */
    void sendActivation(JsonObject u, String subject) {
        if (!has(u, "_token")) u.addProperty("_token", token());
        String link = SITE + "usuario/ativacao?t1=" + str(u, "codigo") + "&t2=" + str(u, "_token");
        String nome = blank(u, "nome") ? "" : ", " + str(u, "nome").split(" ")[0];
        mail(str(u, "email"), subject, "Olá" + nome + "!\nPara confirmar seu e-mail e ativar sua conta, acesse o link:\n" + link);
    }
}
