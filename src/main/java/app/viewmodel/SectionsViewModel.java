/*
 * Builds a fixed two-section screen once in the constructor: first a titled section with the given
 * message, then a section with one button item that links to the site. The button item holds the
 * site and irEvent, which the view observes through getIrEvent().
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.ui.Section;

public class SectionsViewModel extends ViewModel {

    private final MutableLiveData<List<Section>> sections;
    private final MutableLiveEvent<String> irEvent;

    public SectionsViewModel(Integer titleResId, String message, String site) {
        this.sections = new MutableLiveData<>();
        this.irEvent = new MutableLiveEvent<>();

        List<Section> items = new ArrayList<>();
        items.add(buildTitleSection(titleResId, message));
        items.add(buildSiteSection(site));
        // postValue hands the list to the main thread's queue, so getSections() can still return
        // null right after construction until that post runs.
        sections.postValue(items);
    }

    private Section<IdentifiedEvent<String>> buildSiteSection(String site) {
        Section<IdentifiedEvent<String>> section = new Section<>(2);
        section.disableTopSpacing();
        section.disableDecorations();
        section.add(new IdentifiedEvent<>(R.string.ir_para_site, site, irEvent));
        return section;
    }

    private Section<String> buildTitleSection(Integer titleResId, String message) {
        Section<String> section = new Section<>(1);
        section.setTitle(titleResId);
        section.add(message);
        return section;
    }

    public LiveEvent<String> getIrEvent() {
        return irEvent;
    }

    public LiveData<List<Section>> getSections() {
        return sections;
    }

}
