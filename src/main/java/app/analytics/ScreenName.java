/*
 * Lists the app's screens with display names that are used as analytics screen names and action
 * prefixes. It also maps a search object to the matching search screen.
 */
package app.analytics;

import net.selrovia.medicamentos.model.Pesquisa;

public enum ScreenName {

    /**
     * Display names are passed verbatim to Firebase setCurrentScreen and to Sentry breadcrumbs, so
     * renaming one changes the reported screen name.
     */
    AJUSTES("Ajustes"),
    SOBRE("Sobre"),
    MEDICAMENTOS_TODOS("Medicamentos Todos"),
    MEDICAMENTOS_OUTROS("Medicamentos Outros"),
    MEDICAMENTOS_SIMILAR("Medicamentos Similar"),
    MEDICAMENTOS_GENERICO("Medicamentos Genérico"),
    MEDICAMENTOS_REFERENCIA("Medicamentos Referência"),
    PESQUISA_MEDICAMENTOS_LABORATORIO("Pesquisa Medicamentos Laboratório"),
    PESQUISA_OUTROS("Pesquisa Outros"),
    PESQUISA_SIMILAR("Pesquisa Similar"),
    PESQUISA_GENERICO("Pesquisa Genérico"),
    PESQUISA_REFERENCIA("Pesquisa Referência"),
    PESQUISA("Pesquisa"),
    LABORATORIO_INFORMACOES("Laboratório Informações"),
    LABORATORIO_MEDICAMENTOS("Laboratório Medicamentos"),
    LABORATORIO("Laboratório"),
    ALTERAR_SENHA("Alterar Senha"),
    ALTERAR_EMAIL("Alterar Email"),
    ESQUECEU_SENHA("Esqueceu Senha"),
    CONTA("Conta"),
    CADASTRO("Cadastro"),
    LOGIN("Login"),
    NOTIFICACAO_DETALHADA("Notificação Detalhada"),
    CENTRAL_NOTIFICACOES_NOVIDADES("Central Notificações Novidades"),
    CENTRAL_NOTIFICACOES_SOLICITACOES("Central Notificações Solicitações"),
    CENTRAL_NOTIFICACOES_ATUALIZADOS("Central Notificações Atualizados"),
    CENTRAL_NOTIFICACOES_NOVOS("Central Notificações Novos"),
    CENTRAL_NOTIFICACOES("Central Notificações"),
    SOLICITAR_MEDICAMENTO("Solicitar Medicamento"),
    REVISAO_MEDICAMENTO("Revisão Medicamento"),
    MEDICAMENTO_APRESENTACOES("Medicamento Apresentações"),
    MEDICAMENTO_BULA("Medicamento Bula"),
    MEDICAMENTO_INFORMACOES("Medicamento Informações"),
    MEDICAMENTO("Medicamento"),
    TUTORIAL("Tutorial"),
    DASHBOARD("Dashboard"),
    FAVORITOS("Favoritos"),
    ATUALIZACAO_NECESSARIA("Atualização Necessária"),
    BEM_VINDO("Bem-vindo"),
    INSTRUCAO("Instrução"),

    BLOQUEIO_POR_DADOS_INCOMPLETOS("Bloqueio por dados incompletos"),
    BLOQUEIO_POR_EMAIL_NAO_CONFIRMADO("Bloqueio por e-mail não confirmado"),
    SERVIDOR_EM_MANUTENCAO("Servidor em manutenção"),
    LICENCAS_DE_CODIGO_ABERTO("Licenças de código aberto");

    /**
     * Returned by both getName and toString, so concatenating a constant yields this display text,
     * such as "Medicamentos Genérico".
     */
    private final String name;

    ScreenName(String toString) {
        this.name = toString;
    }

    /**
     * Picks the search screen to report, and a laboratory filter wins over the medicine type: a
     * search with both a laboratory and type GENERICO reports PESQUISA_MEDICAMENTOS_LABORATORIO. A
     * null search, a search without a type, or a type not listed in the switch all fall back to
     * PESQUISA.
     */
    public static ScreenName getScreenPesquisa(Pesquisa pesquisa) {
        if (pesquisa != null && pesquisa.getLaboratorio() != null) {
            return PESQUISA_MEDICAMENTOS_LABORATORIO;
        }
        // The switch is reached only when hasTipoMedicamento is true.
        if (pesquisa != null && pesquisa.hasTipoMedicamento()) {
            switch (pesquisa.getTipoMedicamento()) {
                case SIMILAR:
                    return PESQUISA_SIMILAR;
                case OUTROS:
                    return PESQUISA_OUTROS;
                case REFERENCIA:
                    return PESQUISA_REFERENCIA;
                case GENERICO:
                    return PESQUISA_GENERICO;
                // Any other type value reports the plain search screen.
                default:
                    return PESQUISA;
            }
        } else {
            return PESQUISA;
        }
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
