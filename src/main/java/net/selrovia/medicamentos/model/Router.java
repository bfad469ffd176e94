/*
 * Turns a deep-link string into a routing decision. The constructor stores the link and parses it
 * once, choosing at most one route by the URI path: account activation, laboratory, medication, or
 * a search, favorites or news shortcut. Each branch fills the matching model object and sets
 * routerType, and a branch whose data turns out incomplete clears both again. Callers then read
 * the type and its object through the getters, and isRedirection tells whether any route was
 * found.
 */
package net.selrovia.medicamentos.model;

import util.StringUtils;

import java.net.URI;

import net.selrovia.medicamentos.model.medicamento.Medicamento;

public class Router {

    public enum RouterType {
        ATIVACAO, MEDICAMENTO, LABORATORIO, NOVIDADES, PESQUISA, FAVORITOS
    }

    private AtivacaoConta ativacaoConta;
    private Laboratorio laboratorio;
    private Medicamento medicamento;
    private RouterType routerType;

    /**
     * Matched against the whole path, while the laboratory and medication markers below only need
     * to occur somewhere in it.
     */
    private final String ATIVACAO = "/medicamentos/usuario/ativacao";
    private final String LABORATORIO = "laboratorio";
    private final String MEDICAMENTO = "medicamento";
    private final String SHORTCUT_PESQUISA = "shortcut_pesquisa";
    private final String SHORTCUT_FAVORITOS = "shortcut_favoritos";
    private final String SHORTCUT_NOVIDADES = "shortcut_novidades";


    private String deepLink;

    public Router(String deepLink) {
        this.deepLink = deepLink;
        processData(deepLink);
    }

    /**
     * Branch order matters: a path containing both markers goes to the laboratory branch. A null
     * or unparsable link, or a null path, throws before any field is set and is swallowed here,
     * leaving routerType null.
     */
    private void processData(String deepLink) {
        try {
            URI uri = new URI(deepLink);
            String path = uri.getPath();
            if (path.equals(ATIVACAO)) {
                setupDataAtivacao(uri);
            } else if (path.contains(LABORATORIO)) {
                setupDataLaboratorio(uri);
            } else if (path.contains(MEDICAMENTO)) {
                setupDataMedicamento(uri);
            } else if (path.equals(SHORTCUT_PESQUISA)) {
                routerType = RouterType.PESQUISA;
            } else if (path.equals(SHORTCUT_FAVORITOS)) {
                routerType = RouterType.FAVORITOS;
            } else if (path.equals(SHORTCUT_NOVIDADES)) {
                routerType = RouterType.NOVIDADES;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Without a non-empty query the activation route is not taken and routerType stays null.
     */
    private void setupDataAtivacao(URI uri) {
        if (uri.getQuery() != null && !uri.getQuery().isEmpty()) {
            routerType = RouterType.ATIVACAO;
            ativacaoConta = new AtivacaoConta(uri);
        }
    }

    private void setupDataLaboratorio(URI uri) {
        laboratorio = new Laboratorio();
        laboratorio.setLinkUniversal(uri.getPath());
        routerType = RouterType.LABORATORIO;
        if (StringUtils.isEmpty(laboratorio.getUID())) {
            laboratorio = null;
            routerType = null;
        }
    }

    /**
     * The medication kind comes from the last path segment, e.g. a path ending in /generico-123
     * yields GENERICO; an unrecognised kind or an empty UID cancels the route.
     */
    private void setupDataMedicamento(URI uri) {
        medicamento = new Medicamento();
        medicamento.setTipoMedicamento(TipoMedicamento.parseFrom(uri.getPath()));
        medicamento.setLinkUniversal(uri.getPath());
        routerType = RouterType.MEDICAMENTO;
        if (StringUtils.isEmpty(medicamento.getUID()) || medicamento.getTipoMedicamento() == null) {
            medicamento = null;
            routerType = null;
        }
    }

    public AtivacaoConta getAtivacaoConta() {
        return ativacaoConta;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public Laboratorio getLaboratorio() {
        return laboratorio;
    }

    public Medicamento getMedicamento() {
        return medicamento;
    }

    public RouterType getRouterType() {
        return routerType;
    }

    public boolean isAtivacao() {
        return RouterType.ATIVACAO.equals(routerType);
    }

    /**
     * True only when a route was chosen and the original link is not empty.
     */
    public boolean isRedirection() {
        return routerType != null && !StringUtils.isEmpty(deepLink);
    }

}
