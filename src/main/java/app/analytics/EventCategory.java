/*
 * Fixed set of analytics event categories, each carrying a machine key and a human-readable name.
 */
package app.analytics;

public enum EventCategory {

    INTERACAO("interacao", "Interação"),

    MENU("menu", "Menu"),

    LOGIN("login", "Login"),

    MEDICAMENTOS("medicamentos", "Medicamentos"),

    PESQUISA("pesquisa", "Pesquisa"),

    COMUNICACAO("comunicacao", "Comunicação"),

    SOLICITACAO("solicitacao", "Solicitação"),

    CONTA("conta", "Conta"),

    LABORATORIO("laboratorio", "Laboratório"),

    REDIRECIONAMENTO_EXTERNO("redirecionamento_externo", "Redirecionamento externo"),

    NOTIFICACAO("notificacao", "Notificação"),

    WIDGET("widget", "Widget"),

    SUGESTAO("sugestao", "Sugestão"),

    DEEP_LINK("deep_link", "Deep Link"),

    ALERTA("alerta", "Alerta"),

    RESTORED_STATE("restoredState", "Estado restaurado");

    /**
     * Used by FirebaseTracker as the logged event name; for example, MEDICAMENTOS is logged as the
     * event "medicamentos".
     */
    private final String key;
    /**
     * Accented display text, used by SentryTracker as the breadcrumb category and by LogTracker in
     * its bracketed prefix; toString returns it too.
     */
    private final String name;

    EventCategory(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
