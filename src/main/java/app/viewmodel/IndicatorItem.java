/*
 * Holds one tutorial page dot: its fixed index, a mutable selected flag, and a one-shot event that
 * select() fires with that index. select() does not change the selected flag, so the owner must
 * call setSelected on the items to move the highlight.
 */
package app.viewmodel;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

/**
 * One page indicator of the tutorial. It is enabled while its page is the selected one, and
 * select() emits its index so the pager can move there.
 */
public class IndicatorItem {

    private final MutableLiveEvent<Integer> clickedPosition = new MutableLiveEvent<>();
    private final int index;
    private boolean selected;

    public IndicatorItem(boolean selected, int index) {
        this.selected = selected;
        this.index = index;
    }

    public void select() {
        clickedPosition.setValue(index);
    }

    public LiveEvent<Integer> getClickedPosition() {
        return clickedPosition;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
