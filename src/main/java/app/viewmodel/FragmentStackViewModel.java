/*
 * Keeps an ordered list of FragmentItems as a navigation stack, newest at index 0, plus one-shot
 * events naming the items added or removed. reset seeds the stack with the master item and a
 * detail item built from LogoFragment, and removeItem and clearHierarchy refuse both of them,
 * matching by tag. navigate first applies the replacement rule for the new item's type, then
 * announces and pushes it. Removals fire removedFragments before the list is updated.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;

import app.fragments.LogoFragment;
import app.persist.Persisted;

public abstract class FragmentStackViewModel extends BaseViewModel {

    @Persisted
    private final FragmentItem masterItem;
    @Persisted
    private final FragmentItem detailItem;
    @Persisted
    private final MutableLiveData<List<FragmentItem>> fragments = new MutableLiveData<>();

    private final MutableLiveEvent<List<FragmentItem>> addedFragments = new MutableLiveEvent<>();
    private final MutableLiveEvent<List<FragmentItem>> removedFragments = new MutableLiveEvent<>();

    FragmentStackViewModel(FragmentItem masterItem) {
        this.masterItem = masterItem;
        // isDetail compares tags, so any item whose tag equals this placeholder's counts as the
        // detail item.
        this.detailItem = new FragmentItem<>(LogoFragment.class, FragmentType.DETAIL);
    }

    /**
     * Returns false for null or for the master or detail item; otherwise fires removedFragments
     * with the item, then drops it from the list.
     */
    private boolean removeItem(FragmentItem fragment) {
        if (fragment != null && !isMaster(fragment) && !isDetail(fragment)) {
            this.removedFragments.setValue(Collections.singletonList(fragment));

            this.removeItems(Collections.singletonList(fragment));

            return true;
        }

        return false;
    }

    private void removeItems(List<FragmentItem> items) {
        // The list held by fragments is edited in place here; a fresh list is used only when
        // fragments has no value yet.
        List<FragmentItem> values = getStackList();

        for (FragmentItem item : items) {
            // List.remove drops only the first element equal to each item.
            values.remove(item);
        }

        this.fragments.postValue(values);
    }

    /**
     * E.g. stack [A(DETAIL), B(MASTER), C(DETAIL), detail, master] with type DETAIL collects A and
     * C and fires one event listing both.
     */
    private void clearHierarchy(FragmentType type) {
        ArrayList<FragmentItem> values = new ArrayList<>();

        for (FragmentItem item : this.getStackList()) {
            if (item.getType() == type && !isMaster(item) && !isDetail(item)) {
                values.add(item);
            }
        }

        // Neither the event nor the post happens when nothing matches.
        if (values.size() > 0) {
            this.removedFragments.setValue(values);

            this.removeItems(values);
        }
    }

    private void removeLast(FragmentType type) {
        // The newest item of the type may be master or detail, in which case removeItem refuses it
        // and nothing changes.
        this.removeItem(this.findByType(type));
    }

    private void applyReplacement(FragmentType type, FragmentReplacementType replacementType) {
        // Any other replacement type keeps the stack, so the new item simply goes on top.
        switch (replacementType) {
            case LAST:
                this.removeLast(type);
                break;

            case HIERARCHY:
                this.clearHierarchy(type);
                break;

            default:
                break;
        }
    }

    // Moves the item to the top of the stack, dropping any entry with the same tag
    private void pushFragment(FragmentItem item) {
        List<FragmentItem> values = getStackList();

        Iterator<FragmentItem> iterator = values.iterator();

        while (iterator.hasNext()) {
            FragmentItem next = iterator.next();

            // The item's tag must be non-null, since equals is called on it.
            if (item.getTag().equals(next.getTag())) {
                iterator.remove();
            }
        }

        values.add(0, item);

        this.fragments.postValue(values);
    }

    private FragmentItem findByTag(String tag) {
        for (FragmentItem item : this.getStackList()) {
            if (item.getTag().equals(tag)) {
                return item;
            }
        }

        return null;
    }

    private FragmentItem findByType(FragmentType type) {
        for (FragmentItem item : this.getStackList()) {
            if (item.getType() == type) {
                return item;
            }
        }

        return null;
    }

    private List<FragmentItem> getStackList() {
        // A missing value yields a new empty list that is not stored back into fragments.
        return this.fragments.getValue() != null ? this.fragments.getValue() : new ArrayList<FragmentItem>();
    }

    private boolean canPop() {
        // Needs more than one entry: the two-entry stack after reset passes, a one-entry stack
        // does not.
        return getStackList() != null && getStackList().size() > 1;
    }

    public void navigate(FragmentItem item, FragmentReplacementType replacementType) {
        this.applyReplacement(item.getType(), replacementType);

        // The add event fires before the list is posted, so its listeners hear of the item ahead
        // of the stack update.
        this.addedFragments.setValue(Collections.singletonList(item));

        this.pushFragment(item);
    }

    public LiveEvent<List<FragmentItem>> getAddedFragments() {
        return addedFragments;
    }

    public LiveData<List<FragmentItem>> getFragments() {
        return fragments;
    }

    public LiveEvent<List<FragmentItem>> getRemovedFragments() {
        return removedFragments;
    }

    public void reset() {
        // Both need the main thread; each gets its own list, so the stack and the event do not
        // share one mutable instance.
        fragments.setValue(new ArrayList<>(Arrays.asList(masterItem, detailItem)));
        addedFragments.setValue(new ArrayList<>(Arrays.asList(masterItem, detailItem)));
    }

    public boolean isDetail(FragmentItem item) {
        return detailItem.getTag().equals(item.getTag());
    }

    public boolean isMaster(FragmentItem item) {
        return masterItem.getTag().equals(item.getTag());
    }

    public boolean goBack() {
        if (canPop()) {
            // E.g. [X(DETAIL), detail, master] removes X; with [detail, master] it falls back to
            // the newest MASTER item, which removeItem refuses if it is the master item, returning
            // false.
            FragmentItem item = this.findByType(FragmentType.DETAIL);

            return this.removeItem(item == null || isDetail(item) ? this.findByType(FragmentType.MASTER) : item);
        }

        return false;
    }

    /**
     * Unlike removeItem, this does not exempt the master or detail item, so a matching tag removes
     * either of them too.
     */
    public boolean removeByTag(String tag) {
        FragmentItem item = this.findByTag(tag);

        if (item != null) {
            this.removedFragments.setValue(Collections.singletonList(item));

            this.removeItems(Collections.singletonList(item));

            return true;
        }

        return false;
    }

    public boolean removeByType(FragmentType type) {
        // canPop guards against emptying the stack: with one entry nothing is removed, even if it
        // matches.
        if (canPop()) {
            return this.removeItem(this.findByType(type));
        }

        return false;
    }
}
