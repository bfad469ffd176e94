/*
 * Drives MainActivity's leaflet pages end to end against the ApiServer: a user signs in, opens a
 * medicine from the home tab's recent list, and the tests read the HTML each leaflet WebView was
 * given through its Robolectric shadow. The page buttons are checked by the javascript: URLs they
 * load, the topics and table screens by launching the intents the leaflet starts, and access by
 * comparing a guest with a registered user.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import listeners.JavascriptBridge;
import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.activity.BulaTabelaActivity;
import net.selrovia.medicamentos.ui.activity.BulaTopicosActivity;
import net.selrovia.medicamentos.ui.activity.CadastroActivity;
import net.selrovia.medicamentos.ui.activity.MainActivity;
import net.selrovia.medicamentos.ui.custom.BulaWebView;
import preferences.TutorialPreferences;

/**
 * The Bula tab of a medicine's details in MainActivity: the patient and professional leaflets.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class BulaFragmentTest extends AppTest {

    /**
     * Walks the view tree depth-first and adds every view of the type to found in visiting order;
     * leaflet's page index relies on that order putting the patient page before the professional
     * one.
     */
    private static <V extends View> List<V> all(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** The leaflet page (0 patient, 1 professional) with its HTML loaded. */
    private static BulaWebView leaflet(Activity a, int page) {
        // A one-element array lets the lambda hand back the view it matched, because a lambda
        // cannot assign a local variable.
        BulaWebView[] web = new BulaWebView[1];
        waitFor(() -> {
            List<BulaWebView> pages = all(a.getWindow().getDecorView(), BulaWebView.class, new ArrayList<>());
            // A page counts as ready only once its shadow has recorded a loadDataWithBaseURL call,
            // and until then waitFor keeps running the main looper; page 1 also needs at least two
            // leaflet WebViews to exist.
            return pages.size() > page && shadowOf(web[0] = pages.get(page)).getLastLoadDataWithBaseURL() != null;
        });
        return web[0];
    }

    private static String html(WebView web) {
        // Only the last loaded document is read, so after a reload it shows the new content.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static View button(BulaWebView web, int id) {
        // The buttons are looked up under the WebView's parent, which keeps the search within that
        // one page's controls.
        return ((View) web.getParent()).findViewById(id);
    }

    @Test
    public void readsThePatientLeafletWithZoomPreviousNextAndTopics() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openRecent("Analgin");
        BulaWebView web = leaflet(a, 0);
        assertTrue(html(web).contains("<h2 class='topic-header'>Para que este medicamento é indicado?</h2><p>Analgin é indicado"));
        assertTrue(html(web).contains("PD.Bula"));

        // One scale-up step must leave 105 both in the WebView's text zoom and in
        // TutorialPreferences, so the zoom is also kept for later.
        button(web, R.id.scale_up_button).performClick();
        assertEquals(105, web.getSettings().getTextZoom());
        assertEquals(105, new TutorialPreferences(a).getZoom());
        // Next and previous are checked by the javascript: URL they load into the page, which
        // calls the PD.Bula script that the HTML was asserted to carry.
        button(web, R.id.next_button).performClick();
        assertEquals("javascript:PD.Bula.Scroll.Next();", shadowOf(web).getLastLoadedUrl());
        button(web, R.id.previous_button).performClick();
        assertEquals("javascript:PD.Bula.Scroll.Prev();", shadowOf(web).getLastLoadedUrl());

        // The topics button starts BulaTopicosActivity for a result; the test takes that intent
        // from MainActivity and launches the screen with it.
        button(web, R.id.itens_bula_button).performClick();
        Intent topicsIntent = nextStarted(a);
        BulaTopicosActivity topics = launch(BulaTopicosActivity.class, topicsIntent);
        assertTrue(texts(topics).contains("Quais os males que este medicamento pode me causar?"));
        RecyclerView list = topics.findViewById(R.id.topic_list);
        // Adapter position 2 is the third row, and that index is what must come back in
        // ToTopic(2).
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(topics::isFinishing);
        // Robolectric does not deliver activity results by itself, so the code and data the topics
        // screen set before finishing are handed to MainActivity here.
        shadowOf(a).receiveResult(topicsIntent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("javascript:PD.Bula.Scroll.ToTopic(2);", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void opensATappedTableOnItsOwnScreen() {
        login("ana@exemplo.com", "senha123");
        MainActivity a = openRecent("Analgin");
        BulaWebView web = leaflet(a, 0);
        String table = "<table><tr><th>Idade</th><th>Dose</th></tr></table>";
        // What the page script calls when a table is tapped.
        ((JavascriptBridge) shadowOf(web).getJavascriptInterface("AndroidInterface")).showTable("Como devo usar este medicamento?", table);

        // follow launches the screen the bridge call started, which must show the topic as its
        // toolbar title and the tapped table inside its WebView.
        BulaTabelaActivity tabela = follow(a);
        assertEquals("Como devo usar este medicamento?", ((Toolbar) tabela.findViewById(R.id.toolbar)).getTitle());
        assertTrue(html(tabela.findViewById(R.id.web_view)).contains(table));
        // The page's table script runs.
        assertTrue(((WebView) tabela.findViewById(R.id.web_view)).getSettings().getJavaScriptEnabled());
    }

    @Test
    public void showsTheProfessionalLeafletToProfessionalsOnly() {
        loginGuest("visitante-demo-0001");
        // The link is passed to openMain so MainActivity opens on that medicine as it would after
        // the splash; the guest can read the patient page but not the professional one.
        MainActivity a = openMain("https://company.example/medicamentos/referencia-analgin-1", false);
        leaflet(a, 0);
        a.findViewById(R.id.bt_second).performClick();
        String onlyProfessionals = a.getString(R.string.bula_disponivel_apenas_para_profissionais);
        waitFor(() -> texts(a).contains(onlyProfessionals));
        // The professional page's root sits two levels above its WebView, and the action button is
        // looked up there so that only that page's button is matched.
        View professionalPage = (View) all(a.getWindow().getDecorView(), BulaWebView.class, new ArrayList<>()).get(1).getParent().getParent();
        professionalPage.findViewById(R.id.action_button).performClick();
        assertEquals(CadastroActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // The same steps signed in as a registered user load the professional leaflet's HTML
        // instead of the message.
        login("ana@exemplo.com", "senha123");
        MainActivity professional = openRecent("Analgin");
        leaflet(professional, 0);
        professional.findViewById(R.id.bt_second).performClick();
        assertTrue(html(leaflet(professional, 1)).contains("Hipersensibilidade a pirazolonas"));
    }
}
