package app.viewmodel;

import static java.util.Objects.nonNull;

import java.io.Serializable;

import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Novidade;

/**
 * List-row wrapper that publishes its Novidade as an event when publishNovidade is called.
 */
public class NovidadeItem implements Serializable {

    private final Novidade novidade;
    private final MutableLiveEvent<Novidade> novidadeEvent;

    public NovidadeItem(Novidade novidade) {
        this.novidade = novidade;
        this.novidadeEvent = new MutableLiveEvent<>();
    }

    public void publishNovidade() {
        novidadeEvent.setValue(novidade);
    }

    public MutableLiveEvent<Novidade> getNovidadeEvent() {
        return novidadeEvent;
    }

    /**
     * Returns null when there is no Novidade or no conteudo, so callers check hasConteudo or
     * handle null; getDescricao behaves the same way.
     */
    public String getTitulo() {
        return hasConteudo()? novidade.getConteudo().getTitulo() : null;
    }

    public String getDescricao() {
        return hasConteudo()? novidade.getConteudo().getDescricao() : null;
    }

    public boolean hasConteudo() {
        return nonNull(novidade) && nonNull(novidade.getConteudo());
    }
}
