/*
 * Pairs a display text with a string resource id. emitMessage posts the resource id on the message
 * event, and getTexto returns an empty string when no text was given, so callers never receive
 * null.
 */
package app.viewmodel;

import java.util.Objects;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

public class ToastMessage {

    private final String texto;
    private final int messageRes;
    private final MutableLiveEvent<Integer> messageEvent;

    public ToastMessage(String texto, int messageRes) {
        this.texto = texto;
        this.messageRes = messageRes;
        this.messageEvent = new MutableLiveEvent<>();
    }

    public void emitMessage() {
        messageEvent.postValue(messageRes);
    }

    public LiveEvent<Integer> getMessageEvent() {
        return messageEvent;
    }

    public String getTexto() {
        return Objects.isNull(texto) ? "" : texto;
    }
}
