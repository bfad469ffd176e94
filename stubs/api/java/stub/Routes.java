// Stand-in of the app's REST API (a small working replacement of the real server): its endpoints.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.Store.code;
import static stub.Store.guest;
import static stub.Store.has;
import static stub.Store.norm;
import static stub.Store.str;

/**
 * Every endpoint the app's *ServerSource classes declare, worked on the Store. A route returns the
 * JSON to answer with 200 (r.status may change it), or null for 204 No Content.
 */
final class Routes {

    private static final List<String> TIPOS = List.of("Genérico", "Similar", "Referência", "Outros");
    private final Store s;

    Routes(Store store) {
        this.s = store;
    }

    JsonElement handle(Req r) {
        // ---- account: usuario/*, profissoes --------------------------------------------
        if (r.is("POST", "usuario/login")) {
            JsonObject u = s.userByEmail(r.need("email"));
            if (u == null || !r.need("senha").equals(str(u, "senha")))
                throw new ApiError(400, null, "Não foi possível entrar", "E-mail ou senha inválidos.");
            return signIn(r, u);
        }
        if (r.is("POST", "usuario/login_guest")) {
            JsonObject u = s.users.get(r.need("codigo"));
            if (u == null || !guest(u)) throw ApiError.notFound("Visitante não encontrado. Entre novamente como visitante.");
            return signIn(r, u);
        }
        if (r.is("POST", "usuario/create_guest")) {
            JsonObject u = new JsonObject();
            u.addProperty("codigo", UUID.randomUUID().toString());
            u.addProperty("emailConfirmado", false);
            s.users.put(str(u, "codigo"), u);
            r.status = 201;
            return signIn(r, u);
        }
        if (r.is("POST", "usuario/recuperar_senha")) {
            JsonObject u = s.userByEmail(r.need("email"));
            if (u == null) throw ApiError.notFound("Não encontramos uma conta com este e-mail.");
            u.addProperty("_reset", Store.token());
            s.mail(str(u, "email"), "Recuperação de senha", "Recebemos um pedido para redefinir sua senha.\nPara criar uma nova senha, acesse:\n"
                    + Store.SITE + "usuario/recuperar_senha?token=" + str(u, "_reset") + "\nSe não foi você, ignore este e-mail.");
            return null;
        }
        if (r.is("POST", "usuario")) {
            JsonObject b = body(r);
            JsonObject u = new JsonObject();
            u.addProperty("codigo", UUID.randomUUID().toString());
            u.addProperty("email", s.freeEmail(str(b, "email"), null));
            if (!has(b, "senha")) throw ApiError.badRequest("Informe uma senha.").field("senha", "Campo obrigatório.");
            s.apply(u, b);
            u.addProperty("emailConfirmado", false);
            s.users.put(str(u, "codigo"), u);
            s.sendActivation(u, "Ative sua conta");
            r.status = 201;
            return signIn(r, u);
        }
        if (r.is("PATCH", "usuario")) {
            JsonObject u = caller(r), b = body(r), c = u.deepCopy();
            boolean newEmail = !Store.blank(b, "email") && !str(b, "email").trim().equalsIgnoreCase(String.valueOf(str(u, "email")));
            if (newEmail) {
                c.addProperty("email", s.freeEmail(str(b, "email"), u));
                c.addProperty("emailConfirmado", false);
                c.addProperty("_token", Store.token());
            }
            s.apply(c, b);
            if (!guest(c) && !has(c, "senha")) throw ApiError.badRequest("Informe uma senha.").field("senha", "Campo obrigatório.");
            s.users.put(str(c, "codigo"), c);
            if (newEmail) s.sendActivation(c, guest(u) ? "Ative sua conta" : "Confirme seu novo e-mail");
            return s.user(c);
        }
        if (r.is("DELETE", "usuario")) {
            String codigo = str(caller(r), "codigo");
            s.users.remove(codigo);
            s.sessions.values().removeIf(codigo::equals);
            s.solicitacoes.removeIf(x -> codigo.equals(str(x, "_usuario")));
            return null;
        }
        if (r.is("GET", "profissoes")) return Store.array(s.profissoes, JsonObject::deepCopy);
        if (r.is("POST", "usuario/alterar_email")) {
            JsonObject u = registered(r);
            String email = s.freeEmail(r.need("email"), u);
            if (!email.equals(str(u, "email"))) {
                u.addProperty("email", email);
                u.addProperty("emailConfirmado", false);
                u.addProperty("_token", Store.token());
                s.sendActivation(u, "Confirme seu novo e-mail");
            }
            return s.user(u);
        }
        if (r.is("POST", "usuario/alterar_senha")) {
            JsonObject u = registered(r);
            if (!r.need("senha_anterior").equals(str(u, "senha")))
                throw ApiError.badRequest("A senha atual está incorreta.").field("senha_anterior", "Senha atual incorreta.");
            JsonObject b = new JsonObject();
            b.addProperty("senha", r.need("senha"));
            s.apply(u, b);
            return s.user(u);
        }
        if (r.is("GET", "usuario/ativacao")) {
            JsonObject u = s.users.get(r.need("t1"));
            if (u == null || guest(u) || !r.need("t2").equals(str(u, "_token")))
                throw ApiError.badRequest("Link de ativação inválido ou expirado. Peça um novo e-mail de confirmação.");
            u.addProperty("emailConfirmado", true);
            return signIn(r, u);
        }
        if (r.is("GET", "usuario/email_confirmado")) {
            JsonObject o = new JsonObject();
            o.addProperty("emailConfirmado", s.user(caller(r)).get("emailConfirmado").getAsBoolean());
            return o;
        }
        if (r.is("POST", "usuario/enviar_email_confirmacao")) {
            JsonObject u = caller(r);
            if (guest(u)) throw ApiError.badRequest("Cadastre um e-mail para receber a confirmação.");
            s.sendActivation(u, "Confirme seu e-mail");
            return null;
        }

        // ---- dashboard, search ------------------------------------------------------------
        if (r.is("GET", "dashboard/unificada")) return dashboard(r.date("data"), s.users.get(s.sessions.get(r.session)));
        if (r.is("GET", "search/autocomplete")) return autocomplete(norm(r.p("q")));
        if (r.is("GET", "search/cidades/autocomplete")) {
            String q = norm(r.p("q"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : s.cidades) if (!q.isEmpty() && norm(str(c, "nome")).contains(q)) found.add(c);
            found.sort(Comparator.comparing(c -> norm(str(c, "nome"))));
            return Store.array(Store.page(found, 1, 10), JsonObject::deepCopy);
        }
        if (r.is("GET", "search/medicamentos")) {
            String q = norm(r.p("q")), tipo = r.p("tipo");
            if (tipo != null && TIPOS.stream().noneMatch(t -> norm(t).equals(norm(tipo))))
                throw ApiError.badRequest("Tipo de medicamento inválido.").field("tipo", "Use Genérico, Similar, Referência ou Outros.");
            Long lab = r.p("laboratorio_id") == null ? null : r.numNeeded("laboratorio_id") * 1L;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : s.meds.values()) {
                if ((q.isEmpty() || s.searchText(m).contains(q)) && (tipo == null || norm(str(m, "tipo")).equals(norm(tipo)))
                        && (lab == null || m.get("laboratorio").getAsLong() == lab)) found.add(m);
            }
            return meds(r, byName(found));
        }

        // ---- medicines, leaflets, favourites ----------------------------------------------
        if (r.is("GET", "medicamentos/novos") || r.is("GET", "medicamentos/atualizados")) {
            String since = r.date("data");
            boolean novos = r.path.endsWith("novos");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : s.meds.values()) if (novos ? isNew(m, since) : isUpdated(m, since)) found.add(m);
            String key = novos ? "_criadoEm" : "_atualizadoEm";
            found.sort(Comparator.comparing((JsonObject m) -> str(m, key)).reversed());
            JsonObject me = caller(r, false);
            return Store.array(found, m -> s.med(m, me));
        }
        if (r.is("GET", "medicamentos/link/*")) return open(r, findMed(r.args[0]));
        if (r.is("GET", "medicamentos/*")) return open(r, s.meds.get(r.id(0, "Medicamento não encontrado.")));
        if (r.is("GET", "medicamentos/*/bula")) {
            JsonObject m = s.meds.get(r.id(0, "Medicamento não encontrado."));
            if (m == null) throw ApiError.notFound("Medicamento não encontrado.");
            String tipo = r.need("tipo");
            for (JsonObject b : Store.objects(m, "bulas")) {
                if (!tipo.equals(str(b, "tipo"))) continue;
                JsonObject o = b.deepCopy();
                boolean ok = s.canRead(tipo, caller(r, false));
                o.addProperty("acessoPermitido", ok);
                if (!ok) o.remove("itens");
                int order = 0;
                for (JsonObject item : Store.objects(o, "itens")) item.addProperty("order", order++);
                return o;
            }
            throw ApiError.notFound("Bula não encontrada.");
        }
        if (r.is("POST", "favoritos") || r.is("DELETE", "favoritos")) {
            JsonObject u = registered(r);
            long id = r.numNeeded("medicamento_id");
            if (!s.meds.containsKey(id)) throw ApiError.notFound("Medicamento não encontrado.");
            List<Long> favs = Store.ids(u, "_favoritos");
            favs.remove(id);
            if (r.method.equals("POST")) favs.add(id);
            Store.putIds(u, "_favoritos", favs);
            return null;
        }
        if (r.is("GET", "favoritos")) {
            JsonObject u = caller(r);
            List<JsonObject> found = new ArrayList<>();
            for (Long id : Store.ids(u, "_favoritos")) found.add(0, s.meds.get(id)); // newest first
            return meds(r, found);
        }

        // ---- laboratories ------------------------------------------------------------------
        if (r.is("GET", "laboratorios/*")) return Store.strip(findLab(r, false));
        if (r.is("GET", "laboratorios/link/*")) return Store.strip(findLab(r, true));
        if (r.is("GET", "laboratorios/*/medicamentos") || r.is("GET", "laboratorios/link/*/medicamentos")) {
            long lab = findLab(r, r.path.startsWith("laboratorios/link/")).get("codigo").getAsLong();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : s.meds.values()) if (m.get("laboratorio").getAsLong() == lab) found.add(m);
            return meds(r, byName(found));
        }

        // ---- notification centre, requests, token ----------------------------------------------
        if (r.is("GET", "central_notificacao/novidades")) {
            List<JsonObject> all = new ArrayList<>(s.novidades);
            all.sort(Comparator.comparing((JsonObject n) -> str(n, "createdAt")).reversed());
            return Store.array(Store.page(all, r.num("page", 1), r.num("per_page", 20)), Store::strip);
        }
        if (r.is("GET", "central_notificacao/solicitacoes")) {
            String codigo = str(caller(r), "codigo");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject x : s.solicitacoes) if (codigo.equals(str(x, "_usuario"))) mine.add(x);
            mine.sort(Comparator.comparing((JsonObject x) -> str(x, "updatedAt")).thenComparing(x -> x.get("codigo").getAsLong()).reversed());
            return Store.array(Store.page(mine, r.num("page", 1), r.num("per_page", 20)), Store::strip);
        }
        if (r.is("POST", "solicitacao/novo")) {
            JsonObject u = registered(r), b = body(r);
            if (Store.blank(b, "nomeMedicamento"))
                throw ApiError.badRequest("Informe o nome do medicamento.").field("nomeMedicamento", "Campo obrigatório.");
            JsonObject x = request(u, 1, "Inclusão: " + str(b, "nomeMedicamento").trim());
            x.add("_pedido", b);
            return null;
        }
        if (r.is("POST", "solicitacao/revisao")) {
            JsonObject u = registered(r), b = body(r);
            Long codigo = has(b, "codigoMedicamento") ? b.get("codigoMedicamento").getAsLong() : null;
            JsonObject m = codigo == null ? null : s.meds.get(codigo);
            if (m == null) throw ApiError.notFound("Medicamento não encontrado.");
            if (Store.blank(b, "motivo")) throw ApiError.badRequest("Descreva o motivo da revisão.").field("motivo", "Campo obrigatório.");
            JsonObject x = request(u, 2, "Revisão: " + str(m, "nome"));
            x.addProperty("codigoMedicamento", codigo);
            x.addProperty("tipoMedicamento", str(m, "tipo"));
            x.addProperty("_motivo", str(b, "motivo"));
            return null;
        }
        if (r.is("GET", "JzKlKpSV62DMMb91boeC3tbYB2boUZPr")) {
            JsonObject t = new JsonObject();
            t.addProperty("token", Store.token());
            return t;
        }
        throw ApiError.notFound("Recurso não encontrado.");
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** The caller of the SESSION cookie; 401 when there is none (or its account is gone) and required. */
    private JsonObject caller(Req r, boolean required) {
        String codigo = r.session == null ? null : s.sessions.get(r.session);
        JsonObject u = codigo == null ? null : s.users.get(codigo);
        if (u == null && required) throw new ApiError(401, null, "Sessão expirada", "Sua sessão expirou. Entre novamente.");
        return u;
    }

    private JsonObject caller(Req r) {
        return caller(r, true);
    }

    /** A caller with an e-mail account: guests get 403 (favourites, requests and account changes are for registered users). */
    private JsonObject registered(Req r) {
        JsonObject u = caller(r);
        if (guest(u)) throw new ApiError(403, null, "Acesso restrito", "Esta função está disponível apenas para usuários cadastrados.");
        return u;
    }

    /** Answers with the previous access (what is new since the last visit), then records this one. */
    private JsonObject signIn(Req r, JsonObject u) {
        if (!has(u, "dataUltimoAcesso")) u.addProperty("dataUltimoAcesso", Store.now());
        JsonObject out = s.user(u);
        u.addProperty("dataUltimoAcesso", Store.now());
        r.newSession = s.newSession(u);
        return out;
    }

    private static JsonObject body(Req r) {
        JsonElement e = r.body.isBlank() ? null : JsonParser.parseString(r.body);
        if (e == null || !e.isJsonObject()) throw ApiError.badRequest("O corpo da requisição deve ser um objeto JSON.");
        return e.getAsJsonObject();
    }

    private JsonArray meds(Req r, List<JsonObject> all) {
        JsonObject me = caller(r, false);
        return Store.array(Store.page(all, r.num("page", 1), r.num("per_page", 20)), m -> s.med(m, me));
    }

    private static List<JsonObject> byName(List<JsonObject> list) {
        list.sort(Comparator.comparing(m -> norm(str(m, "nome"))));
        return list;
    }

    private static boolean isNew(JsonObject m, String since) {
        return str(m, "_criadoEm").compareTo(since) >= 0;
    }

    private static boolean isUpdated(JsonObject m, String since) {
        return !isNew(m, since) && str(m, "_atualizadoEm").compareTo(since) >= 0;
    }

    /** A medicine page: favorito for the caller, and recorded as the caller's last accessed. */
    private JsonObject open(Req r, JsonObject m) {
        if (m == null) throw ApiError.notFound("Medicamento não encontrado.");
        JsonObject me = caller(r, false);
        if (me != null) {
            List<Long> last = Store.ids(me, "_ultimos");
            long id = m.get("codigo").getAsLong();
            last.remove(id);
            last.add(0, id);
            Store.putIds(me, "_ultimos", Store.page(last, 1, 10));
        }
        return s.med(m, me);
    }

    private JsonObject findMed(String uid) {
        for (JsonObject m : s.meds.values()) if (Store.uid(m).equals(uid)) return m;
        return null;
    }

    private JsonObject findLab(Req r, boolean byUid) {
        JsonObject found = null;
        if (byUid) {
            for (JsonObject l : s.labs.values()) if (Store.uid(l).equals(r.args[0])) found = l;
        } else {
            found = s.labs.get(r.id(0, "Laboratório não encontrado."));
        }
        if (found == null) throw ApiError.notFound("Laboratório não encontrado.");
        return found;
    }

    private JsonObject request(JsonObject u, int tipo, String titulo) {
        JsonObject x = new JsonObject();
        x.addProperty("codigo", s.nextId++);
        x.addProperty("tipo", tipo);
        x.addProperty("titulo", titulo);
        x.addProperty("updatedAt", Store.now());
        x.addProperty("_usuario", str(u, "codigo"));
        s.solicitacoes.add(x);
        return x;
    }

    private JsonObject dashboard(String since, JsonObject me) {
        Map<String, Long> count = new LinkedHashMap<>();
        for (String t : TIPOS) count.put(t, 0L);
        long novos = 0, atualizados = 0;
        for (JsonObject m : s.meds.values()) {
            count.merge(str(m, "tipo"), 1L, Long::sum);
            if (isNew(m, since)) novos++;
            if (isUpdated(m, since)) atualizados++;
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("generico", count.get("Genérico"));
        stats.addProperty("similar", count.get("Similar"));
        stats.addProperty("referencia", count.get("Referência"));
        stats.addProperty("outros", count.get("Outros"));
        stats.addProperty("total", (long) s.meds.size());

        long pedidos = 0;
        for (JsonObject x : s.solicitacoes)
            if (me != null && str(me, "codigo").equals(str(x, "_usuario")) && str(x, "updatedAt").compareTo(since) >= 0) pedidos++;
        JsonArray notes = new JsonArray();
        notes.add(note("0", "Novos medicamentos", "Medicamentos incluídos desde a sua última visita.", novos));
        notes.add(note("1", "Medicamentos atualizados", "Medicamentos com informações atualizadas.", atualizados));
        notes.add(note("2", "Solicitações", "Suas solicitações com novidades.", pedidos));
        for (JsonObject n : s.novidades) {
            if (str(n, "createdAt").compareTo(since) < 0) continue;
            JsonObject note = note("3", str(n.getAsJsonObject("conteudo"), "titulo"), str(n.getAsJsonObject("conteudo"), "descricao"), 1);
            note.add("novidade", Store.strip(n));
            notes.add(note);
        }

        JsonObject d = new JsonObject();
        d.add("dashboard_medicamentos_totais", stats);
        d.add("central_notificacao_medicamentos_totais", notes);
        List<JsonObject> favs = new ArrayList<>(), last = new ArrayList<>();
        if (me != null) {
            for (Long id : Store.ids(me, "_favoritos")) favs.add(0, s.meds.get(id));
            for (Long id : Store.ids(me, "_ultimos")) last.add(s.meds.get(id));
        }
        d.add("favoritos", Store.array(favs, m -> s.med(m, me)));
        d.add("ultimosAcessados", Store.array(last, m -> s.med(m, me)));
        return d;
    }

    private static JsonObject note(String tipo, String titulo, String descricao, long quantidade) {
        JsonObject o = new JsonObject();
        o.addProperty("tipo", tipo);
        o.addProperty("titulo", titulo);
        o.addProperty("descricao", descricao);
        o.addProperty("quantidade", quantidade);
        return o;
    }

    /** Up to 10 suggestions: medicines, active ingredients, groups, indications, laboratories. */
    private JsonArray autocomplete(String q) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        if (q.isEmpty()) return new JsonArray();
        for (JsonObject m : s.meds.values()) suggest(found, str(m, "nome"), "Medicamento", q);
        String[][] kinds = {{"principiosAtivos", "PrincipioAtivo"}, {"gruposFarmacologicos", "GrupoFarmacologico"}, {"indicacoesTerapeuticas", "IndicacaoTerapeutica"}};
        for (String[] k : kinds)
            for (JsonObject m : s.meds.values())
                for (JsonObject x : Store.objects(m.getAsJsonObject("farmacologia"), k[0])) suggest(found, str(x, "nome"), k[1], q);
        for (JsonObject l : s.labs.values()) suggest(found, str(l, "nomeFantasia"), "Laboratorio", q);
        JsonArray out = new JsonArray();
        found.values().stream().limit(10).forEach(out::add);
        return out;
    }

    private static void suggest(Map<String, JsonObject> found, String nome, String tipo, String q) {
        if (nome == null || !norm(nome).contains(q)) return;
        JsonObject o = new JsonObject();
        o.addProperty("nome", nome);
        o.addProperty("tipo", tipo);
        found.putIfAbsent(tipo + "|" + norm(nome), o);
    }
}
