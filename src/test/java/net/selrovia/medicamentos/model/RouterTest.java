/*
 * Checks how Router turns a deep link or a shortcut name into a route. The path segment picks the
 * RouterType, the last segment becomes the item's UID, and the query parameters t1 and t2 become
 * the two activation tokens. A link it cannot place, including a null one, yields no route.
 */
package net.selrovia.medicamentos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RouterTest {

    @Test
    public void activationLinkGivesBothTokens() {
        Router router = new Router("https://company.example/medicamentos/usuario/ativacao?t1=abc&t2=def");
        assertTrue(router.isAtivacao());
        assertEquals("abc", router.getAtivacaoConta().getToken1());
        assertEquals("def", router.getAtivacaoConta().getToken2());
        // An activation link is not a redirection, even when it has no token parameters.
        assertFalse(new Router("https://company.example/medicamentos/usuario/ativacao").isRedirection());
    }

    @Test
    public void laboratoryLinkTakesLastSegmentAsUid() {
        Router router = new Router("https://company.example/medicamentos/laboratorio/lab-norte-12");
        assertEquals(Router.RouterType.LABORATORIO, router.getRouterType());
        assertEquals("lab-norte-12", router.getLaboratorio().getUID());
        // A laboratory link, unlike an activation link, reports itself as a redirection.
        assertTrue(router.isRedirection());
    }

    @Test
    public void medicineLinkNeedsAKnownType() {
        Router router = new Router("https://company.example/medicamentos/medicamento/referencia-dipirona-7");
        assertEquals(Router.RouterType.MEDICAMENTO, router.getRouterType());
        assertEquals(TipoMedicamento.REFERENCIA, router.getMedicamento().getTipoMedicamento());
        assertEquals("referencia-dipirona-7", router.getMedicamento().getUID());

        // A UID whose leading word names no TipoMedicamento, as vitamina-9 here, leaves both the
        // route type and the medicine null.
        Router unknown = new Router("https://company.example/medicamentos/medicamento/vitamina-9");
        assertNull(unknown.getRouterType());
        assertNull(unknown.getMedicamento());
    }

    @Test
    public void shortcutsRouteToTheirTabs() {
        // Shortcut ids are plain strings rather than URLs, yet each maps to its own tab's
        // RouterType.
        assertEquals(Router.RouterType.PESQUISA, new Router("shortcut_pesquisa").getRouterType());
        assertEquals(Router.RouterType.FAVORITOS, new Router("shortcut_favoritos").getRouterType());
        assertEquals(Router.RouterType.NOVIDADES, new Router("shortcut_novidades").getRouterType());
    }

    @Test
    public void malformedOrMissingLinkGivesNoRoute() {
        // The space makes the URL malformed, which gives no route rather than an exception; a null
        // link behaves the same way.
        assertNull(new Router("https://company.example/a b").getRouterType());
        assertNull(new Router(null).getRouterType());
        assertFalse(new Router(null).isRedirection());
    }
}
