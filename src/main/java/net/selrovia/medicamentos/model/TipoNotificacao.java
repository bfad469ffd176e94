/*
 * Notification kinds carrying fixed integer codes 0 to 3, which Gson reads and writes as the
 * matching digit strings.
 */
package net.selrovia.medicamentos.model;

import com.google.gson.annotations.SerializedName;

public enum TipoNotificacao {

    @SerializedName("0")
    NOVO(0),

    @SerializedName("1")
    ATUALIZADO(1),

    @SerializedName("2")
    SOLICITACAO(2),

    @SerializedName("3")
    NOVIDADE(3);

    private final int codigo;

    TipoNotificacao(int codigo) {
        this.codigo = codigo;
    }

    /**
     * Compares the index with each code in turn; any other value, such as 7 or -1, falls back to
     * NOVO rather than failing.
     */
    public static TipoNotificacao getTipoFromPage(int index) {
        if (index == NOVO.codigo) {
            return NOVO;
        } else if (index == ATUALIZADO.codigo) {
            return ATUALIZADO;
        } else if (index == SOLICITACAO.codigo) {
            return SOLICITACAO;
        } else if (index == NOVIDADE.codigo) {
            return NOVIDADE;
        }
        return NOVO;
    }

    public int getCodigo() {
        return codigo;
    }

}
