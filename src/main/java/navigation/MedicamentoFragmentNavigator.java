/*
 * Implements MedicamentoNavigator for callers inside a fragment, mixing both styles. Details and
 * an unnamed new-medication request open as DETAIL fragments through navigateTo. Review requests,
 * named new-medication requests, leaflet tables and leaflet topics start activities. Leaflet
 * topics return their choice to the listener fragment through startActivityForResult. showDetails
 * is the only method whose replacement type depends on the current fragment's type.
 */
package navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;
import net.selrovia.medicamentos.model.ui.HtmlTable;
import net.selrovia.medicamentos.ui.activity.BulaTabelaActivity;
import net.selrovia.medicamentos.ui.activity.BulaTopicosActivity;
import net.selrovia.medicamentos.ui.activity.SolicitacaoNovoMedicamentoActivity;
import net.selrovia.medicamentos.ui.activity.SolicitacaoRevisaoActivity;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;
import net.selrovia.medicamentos.ui.fragment.SolicitacaoNovoMedicamentoFragment;

import app.fragments.BaseFragment;

public class MedicamentoFragmentNavigator extends FragmentNavigatorBase implements MedicamentoNavigator {

    public MedicamentoFragmentNavigator(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void showDetails(Medicamento medicamento) {
        Bundle args = new Bundle();
        // The medication goes in the fragment arguments under "KeyMedicamento", the same key the
        // activity variant uses as an intent extra.
        args.putSerializable("KeyMedicamento", medicamento);

        FragmentItem<DetalhesFragment> fragment = new FragmentItem<>(
                DetalhesFragment.class,
                FragmentType.DETAIL,
                args
        );

        // From a MASTER fragment the detail is added with HIERARCHY; from any other type NONE is
        // used, e.g. opening details from a DETAIL screen passes NONE to navigateTo.
        FragmentReplacementType type = (getFragmentType() == FragmentType.MASTER)
                ? FragmentReplacementType.HIERARCHY
                : FragmentReplacementType.NONE;

        navigateTo(fragment, type);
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

        intent.putStringArrayListExtra("KeyList", topicos);

        Bundle options = ActivityOptionsCompat
                .makeCustomAnimation(
                        contextRef.get(),
                        R.anim.abc_slide_in_bottom, android.R.anim.fade_out
                )
                .toBundle();

        // The listener, not the navigator's own fragment, receives the result for requestCode.
        listener.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void requestNewMedication() {
        // Unlike requestNewMedicationNamed below, which starts SolicitacaoNovoMedicamentoActivity,
        // an unnamed request stays inside the fragment hierarchy.
        FragmentItem<SolicitacaoNovoMedicamentoFragment> fragment = new FragmentItem<>(
                SolicitacaoNovoMedicamentoFragment.class,
                FragmentType.DETAIL
        );

        navigateTo(fragment, FragmentReplacementType.HIERARCHY);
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

        intent.putExtra("KeyTable", table);

        startActivityWithTransition(intent);
    }

}
