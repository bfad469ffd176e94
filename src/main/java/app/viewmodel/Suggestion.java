/*
 * Turns a Sugestao into display data: its name and, when it has a type, an image resource and
 * image description taken from that type. select publishes this object on its own event for
 * observers of getSelectEvent.
 */
package app.viewmodel;

import java.io.Serializable;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Sugestao;

public class Suggestion implements Serializable {

    private final MutableLiveEvent<Suggestion> selectEvent = new MutableLiveEvent<>();

    private Integer imageDescription;
    private Integer imageRes;
    private String name;

    public Suggestion(Sugestao suggestion) {
        // A null suggestion or type leaves those fields null, which hasName and hasImage then
        // report as absent.
        if (suggestion != null) {
            this.name = suggestion.getNome();

            if (suggestion.getTipo() != null) {
                this.imageRes = suggestion.getTipo().getImageRes();
                this.imageDescription = suggestion.getTipo().getImageDescription();
            }
        }
    }

    public void select() {
        if (this.selectEvent != null) {
            this.selectEvent.setValue(this);
        }
    }

    public LiveEvent<Suggestion> getSelectEvent() {
        return selectEvent;
    }

    public Integer getImageDescription() {
        return imageDescription;
    }

    public Integer getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }

    public boolean hasImage() {
        // An id of zero or less counts as no image.
        return this.imageRes != null && this.imageRes > 0;
    }

    public boolean hasName() {
        // A name made only of whitespace counts as missing.
        return this.name != null && !this.name.trim().isEmpty();
    }
}
