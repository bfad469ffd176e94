/*
 * Offers a fixed choice between the two Sexo values, each labelled by its description, and starts
 * hidden. The list is set once in the constructor, so load() has nothing to fetch and does
 * nothing.
 */
package app.viewmodel;

import java.util.Arrays;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.Sexo;

public class SexoFilterViewModel extends ListViewModel {

    public SexoFilterViewModel() {
        setErrorMessageRes(R.string.sexo);
        setVisible(false);

        setItems(buildSexos());

        setRefreshing(false);
    }

    private List<Choice> buildSexos() {
        return Arrays.asList(new Choice<>(Sexo.MASCULINO, Sexo.MASCULINO.getDescricao()),
                new Choice<>(Sexo.FEMININO, Sexo.FEMININO.getDescricao()));
    }

    @Override
    public void load() {
        // Nada
    }

}
