/*
 * Checks one access rule of BulaViewModel on its own, without screens: a patient leaflet that is
 * available and meant to be shown, but not permitted, gives the registered-users message and no
 * content.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Bula;
import net.selrovia.medicamentos.model.medicamento.BulaTipo;
import repository.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class BulaViewModelTest {

    /**
     * A leaflet other than the professional one that the user may not read is for registered
     * users (the professional case is in BulaFragmentTest).
     */
    @Test
    public void aRestrictedPatientLeafletIsForRegisteredUsers() {
        Bula bula = new Bula();
        bula.setTipo(BulaTipo.PACIENTE);
        bula.setBulaDisponivel(true);
        bula.setExibirBula(true);
        bula.setAcessoPermitido(false);
        BulaViewModel viewModel = new BulaViewModel(ServiceLocator.getInstance().getMedicamentoRepository(), false);
        // The state is read from the LiveData right after the call, so the access decision is made
        // within loadBulaById itself.
        viewModel.loadBulaById(bula, 1);
        assertEquals(R.string.bula_disponivel_apenas_para_cadastrados, viewModel.getAccessState().getValue().getMessageRes());
        // When access is denied, no content is published, so getConteudo's value stays null.
        assertNull(viewModel.getConteudo().getValue());
    }
}
