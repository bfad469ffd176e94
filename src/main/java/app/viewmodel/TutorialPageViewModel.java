package app.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Holds the search arguments termo, nome, posicao and ativo. All are final and fixed at
 * construction.
 */
public class TutorialPageViewModel extends ViewModel {

    private final String termo;
    private final String nome;
    private final int posicao;
    private final boolean ativo;

    public TutorialPageViewModel(String termo, String nome, int posicao, boolean ativo) {
        this.termo = termo;
        this.nome = nome;
        this.posicao = posicao;
        this.ativo = ativo;
    }

    public int getPosicao() {
        return posicao;
    }

    public String getNome() {
        return nome;
    }

    public String getTermo() {
        return termo;
    }

    public boolean isAtivo() {
        return ativo;
    }
}
