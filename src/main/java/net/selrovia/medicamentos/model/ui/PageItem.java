/*
 * Names one page and optionally the Fragment class and ViewModel behind it; fields left out by the
 * shorter constructors stay null.
 */
package net.selrovia.medicamentos.model.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public class PageItem {

    /**
     * Not final but without a setter, so it's fixed after construction.
     */
    private Class<? extends Fragment> fragmentClass;
    private final String name;
    private ViewModel viewModel;

    public PageItem(final String name) {
        this.name = name;
    }

    public PageItem(final String name, final Class<? extends Fragment> fragmentClass) {
        this.name = name;
        this.fragmentClass = fragmentClass;
    }

    public PageItem(final String name, final Class<? extends Fragment> fragmentClass, final ViewModel viewModel) {
        this.name = name;
        this.fragmentClass = fragmentClass;
        this.viewModel = viewModel;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getName() {
        return name;
    }

    public ViewModel getViewModel() {
        return viewModel;
    }

}
