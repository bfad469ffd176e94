/*
 * Medication navigation contract with fragment-based and activity-based implementations, so
 * callers open details, review, leaflet and new-medication screens without knowing which style is
 * used.
 */
package navigation;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.HtmlTable;

public interface MedicamentoNavigator {

    void showDetails(Medicamento medicamento);

    void showReviewRequest(Medicamento medicamento);

    void showLeafletTopics(Fragment listener, ArrayList<String> topicos, int requestCode);

    void requestNewMedication();

    void requestNewMedicationNamed(String name);

    void showLeafletTable(HtmlTable table);

}
