package app.viewmodel;

import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.model.Lactacao;

/**
 * Read-only view of a Lactacao. With a null lactacao, the getters return null and the has* checks
 * return false.
 */
public class LactacaoViewModel extends ViewModel {
    private final Lactacao lactacao;

    public LactacaoViewModel(Lactacao lactacao) {
        this.lactacao = lactacao;
    }

    public String getAviso() {
        return lactacao != null ? lactacao.getAviso() : null;
    }

    public String getConteudo() {
        return lactacao != null ? lactacao.getConteudo() : null;
    }

    public boolean hasAviso() {
        return lactacao != null && lactacao.getAviso() != null;
    }

    public boolean hasConteudo() {
        return lactacao != null && lactacao.getConteudo() != null;
    }
}
