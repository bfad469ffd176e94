/*
 * Implements MedicamentoNavigator by starting a separate activity for every action, for callers
 * holding only a Context. The medication, table or name travels as an intent extra; details and
 * the review request both use "KeyMedicamento". Leaflet topics are the one flow that returns a
 * result: they start from a listener fragment with startActivityForResult and a bottom slide-in
 * animation.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.HtmlTable;
import net.selrovia.medicamentos.ui.activity.BulaTabelaActivity;
import net.selrovia.medicamentos.ui.activity.BulaTopicosActivity;
import net.selrovia.medicamentos.ui.activity.DetalhesActivity;
import net.selrovia.medicamentos.ui.activity.SolicitacaoNovoMedicamentoActivity;
import net.selrovia.medicamentos.ui.activity.SolicitacaoRevisaoActivity;

public class MedicamentoActivityNavigator extends ActivityNavigatorBase implements MedicamentoNavigator {

    public MedicamentoActivityNavigator(Context context) {
        super(context);
    }

    @Override
    public void showDetails(Medicamento medicamento) {
        Intent intent = new Intent(contextRef.get(), DetalhesActivity.class);

        intent.putExtra("KeyMedicamento", medicamento);

        startActivityWithTransition(intent);
    }

    @Override
    public void showReviewRequest(Medicamento medicamento) {
        Intent intent = new Intent(contextRef.get(), SolicitacaoRevisaoActivity.class);

        intent.putExtra("KeyMedicamento", medicamento);

        startActivityWithTransition(intent);
    }

    @Override
    public void showLeafletTopics(Fragment listener, ArrayList<String> topicos, int requestCode) {
        Intent intent = new Intent(contextRef.get(), BulaTopicosActivity.class);

        // The topic list goes as a string ArrayList under "KeyList"; the chosen entry returns to
        // the listener's onActivityResult with requestCode.
        intent.putStringArrayListExtra("KeyList", topicos);

        Bundle options = ActivityOptionsCompat
                .makeCustomAnimation(
                        contextRef.get(),
                        R.anim.abc_slide_in_bottom, android.R.anim.fade_out
                )
                .toBundle();

        listener.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void requestNewMedication() {
        // Delegates with a null name, so the "KeyNomeMedicamento" extra is present but null.
        requestNewMedicationNamed(null);
    }

    @Override
    public void requestNewMedicationNamed(String name) {
        Intent intent = new Intent(contextRef.get(), SolicitacaoNovoMedicamentoActivity.class);

        intent.putExtra("KeyNomeMedicamento", name);

        startActivityWithTransition(intent);
    }

    @Override
    public void showLeafletTable(HtmlTable table) {
        Intent intent = new Intent(contextRef.get(), BulaTabelaActivity.class);

        // putExtra only accepts the table because HtmlTable is Parcelable or Serializable.
        intent.putExtra("KeyTable", table);

        startActivityWithTransition(intent);
    }
}
