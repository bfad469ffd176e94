/*
 * Holds a list of string options with the resource id of the selected label, and turns a choice
 * into a one-shot event for whoever observes it. Both constructor values are kept as given and may
 * be null.
 */
package app.viewmodel;

import java.util.List;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

/**
 * String options plus the resource id of the selected label. Choosing an option emits it through
 * event.
 */
public class OpcoesItem {

    private final MutableLiveEvent<String> event;
    private final List<String> opcoes;
    private final Integer selecionadoResId;

    public OpcoesItem(List<String> opcoes, Integer selecionadoResId) {
        this.opcoes = opcoes;
        this.selecionadoResId = selecionadoResId;
        this.event = new MutableLiveEvent<>();
    }

    /**
     * The option is emitted as passed, with no check that it belongs to opcoes.
     */
    public void select(String opcao) {
        if (hasEvent()) {
            event.setValue(opcao);
        }
    }

    public LiveEvent<String> getEvent() {
        return event;
    }

    public List<String> getOpcoes() {
        return opcoes;
    }

    public Integer getSelecionadoResId() {
        return selecionadoResId;
    }

    /**
     * event is set once in the constructor to a new instance and is final, so this returns true
     * and select always emits.
     */
    public boolean hasEvent() {
        return event != null;
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasOpcoes() {
        return opcoes != null && !opcoes.isEmpty();
    }

}
