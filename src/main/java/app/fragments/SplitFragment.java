/*
 * Lays out two HostFragment children, a master and a detail, and routes each FragmentItem from a
 * FragmentStackViewModel by type: DETAIL goes to the detail host and every other type goes to the
 * master. Three view model streams drive it. Added items are shown, removed items are removed from
 * their host, and the full list rebinds toolbar navigation and decides which containers are
 * visible. Tapping an item's toolbar navigation asks the view model to remove every item of that
 * type. The hosts are created or recovered in onCreateView before observing starts, because every
 * handler reaches them through fragmentFor.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.viewmodel.FragmentStackViewModel;

import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentType;

import util.DeviceUtils;

public class SplitFragment extends ViewModelFragment {

    private View rootView;
    private HostFragment masterFragment;
    private HostFragment detailFragment;
    private FragmentStackViewModel viewModel;
    private ViewGroup masterContainer, detailContainer;
    /**
     * Despite the names, itemObserver handles added fragments and itemsObserver handles removed
     * ones.
     */
    private final Observer<List<FragmentItem>> itemObserver = this::onItemsChanged;
    private final Observer<List<FragmentItem>> itemsObserver = this::refreshItems;
    private final Observer<List<FragmentItem>> showAllObserver = this::onShowAll;

    /**
     * After showing an item, its toolbar navigation is bound so the item can be dismissed.
     */
    private void showItem(FragmentItem item) {
        HostFragment fragment = fragmentFor(item);
        fragment.showFragment(item);
        bindItemClick(item);
    }

    private HostFragment fragmentFor(FragmentItem item) {
        HostFragment fragment;
        // Only DETAIL is special-cased; the default sends every other type to the master host.
        switch (item.getType()) {
            case DETAIL:
                fragment = detailFragment;
                break;
            default:
                fragment = masterFragment;
                break;
        }
        return fragment;
    }

    private void onItemsChanged(List<FragmentItem> fragmentItems) {
        for(FragmentItem item : fragmentItems) {
            // Null entries in a list are skipped rather than routed.
            if(item != null) {
                showItem(item);
            }
        }
    }

    private void refreshItems(List<FragmentItem> fragmentItems) {
        for(FragmentItem item : fragmentItems) {
            if(item != null) {
                refreshItem(item);
            }
        }
    }

    private void onShowAll(List<FragmentItem> fragmentItems) {
        showAllItems(fragmentItems);
    }

    private void onItemClicked(FragmentItem item, View view) {
        // Removal goes by type, so all items sharing the clicked item's type are removed, not just
        // that one.
        viewModel.removeByType(item.getType());
    }

    private void refreshItem(FragmentItem remove) {
        HostFragment fragment = fragmentFor(remove);
        fragment.removeFragment(remove);
    }

    private void setupFragments() {
        // After recreation the child manager still holds the tagged hosts, so they are reused. If
        // either is missing, both are created and replaced together so the pair stays consistent.
        masterFragment = (HostFragment) getChildFragmentManager().findFragmentByTag("masterHostFragmentTag");
        detailFragment = (HostFragment) getChildFragmentManager().findFragmentByTag("detailHostFragmentTag");
        if(masterFragment == null || detailFragment == null) {
            masterFragment = new HostFragment();
            detailFragment = new HostFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.master_container, masterFragment, "masterHostFragmentTag");
            transaction.replace(R.id.detail_container, detailFragment, "detailHostFragmentTag");
            // commit is asynchronous, so the new hosts are not yet attached when this method
            // returns.
            transaction.commit();
        }
    }

    private void bindItemClick(FragmentItem item) {
        if(item == null) return;
        // The lambda captures this item, so each navigation tap removes by the type of the item it
        // was bound for.
        fragmentFor(item).setToolbarNavigationListener(item, view -> onItemClicked(item, view));
    }

    private void observeViewModel() {
        viewModel.getRemovedFragments().observe(getViewLifecycleOwner(), itemsObserver);
        viewModel.getAddedFragments().observe(getViewLifecycleOwner(), itemObserver);
        viewModel.getFragments().observe(getViewLifecycleOwner(), showAllObserver);
    }

    private void findViews() {
        masterContainer = rootView.findViewById(R.id.masterable_view_group);
        detailContainer = rootView.findViewById(R.id.detail_view_group);
    }

    /**
     * Both this method and showAllItems are synchronized on the fragment instance.
     */
    private synchronized void updateContainerVisibility(List<FragmentItem> items) {
        boolean istablet = DeviceUtils.isTablet(requireContext());
        // Tablets show both panes; phones start with only the master.
        detailContainer.setVisibility(istablet ? View.VISIBLE : View.GONE);
        masterContainer.setVisibility(View.VISIBLE);

        // Without a tablet layout, a pending detail item replaces the master container
        if(!istablet) {
            for (FragmentItem item : items) {
                if(item != null && item.getType() == FragmentType.DETAIL) {
                    // Items the view model reports through isDetail are skipped and never swap the
                    // panes.
                    if(viewModel.isDetail(item)) continue;

                    // The swap happens once per call. With two qualifying DETAIL items, the first
                    // makes detail visible and hides master, and the second finds detail already
                    // visible.
                    if(detailContainer.getVisibility() != View.VISIBLE) {
                        detailContainer.setVisibility(View.VISIBLE);
                        masterContainer.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    private synchronized void showAllItems(List<FragmentItem> fragmentItems) {
        // Every item in the full list gets its navigation listener, including null entries, which
        // bindItemClick ignores.
        for (FragmentItem item : fragmentItems) {
            bindItemClick(item);
        }
        updateContainerVisibility(fragmentItems);
    }

    /**
     * The host of the detail pane; null until the view has been created.
     */
    public HostFragment getDetailItem() {
        return detailFragment;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = (FragmentStackViewModel) viewModel;
        // Before the fragment starts, onCreateView attaches the observers instead.
        if(isStarted()) {
            observeViewModel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_split, container, false);
        findViews();
        // The hosts must exist before observing begins, because the observers route items into
        // them.
        setupFragments();
        if(viewModel != null) {
            observeViewModel();
            // reset is called only on a fresh creation. When there is saved state, the view model
            // is left as it is.
            if(savedInstanceState == null) {
                viewModel.reset();
            }
        }
        return rootView;
    }
}
