/*
 * Shows a list of BulaWrapper items in a pager that cannot be swiped, with a two-button
 * SelectionButton choosing the page. The view model can be bound before the view exists, in which
 * case onCreateView attaches the observers, or after the fragment has started, in which case
 * bindViewModel attaches them. A new list rebuilds the adapter. A position change selects the
 * matching button, gives that page's fragment the current bula and moves the pager. Scroll and
 * zoom events from the page fragments come back through the listeners: scrolling shifts the
 * selector on phones, and zoom changes go to the view model.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.viewmodel.BulaPagerViewModel;

import java.util.List;

import util.DeviceUtils;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.BulaWrapper;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.ui.custom.EmptyView;
import net.selrovia.medicamentos.ui.custom.FragmentViewPager;
import net.selrovia.medicamentos.ui.custom.SelectionButton;

import adapter.BulaPagerAdapter;

import listener.ScrollListener;
import listener.ZoomListener;

public class BulaTabsFragment extends ViewModelFragment {

    private View rootView;
    private SelectionButton selectionButton;
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private EmptyView emptyView;
    private FragmentViewPager viewPager;
    private BulaPagerAdapter pagerAdapter;
    private BulaPagerViewModel viewModel;
    /**
     * Each new list from the view model rebuilds the whole pager through setupPager.
     */
    private final Observer<List<BulaWrapper>> bulaListObserver = this::onBulasChanged;
    private final Observer<EmptyState> emptyStateObserver = new Observer<EmptyState>() {
        @Override
        public void onChanged(EmptyState emptyState) {
            emptyView.setEmptyState(emptyState);
        }
    };
    /**
     * Runs on every position emission, including the first one delivered when observing starts.
     */
    private final Observer<Integer> pageIndexObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer index) {
            selectionButton.setSelected(index);

            // viewPager and pagerAdapter are null until the view exists and the first list has
            // arrived. The count check keeps stale positions out: position 1 with a single page
            // only updates the button.
            if(viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > index) {
                ((BulaFragment) pagerAdapter.getItem(index)).setBulaWrapper(viewModel.getCurrentBula());
                viewPager.setCurrentItem(index);
            }
        }
    };

    private final Observer<Boolean> loadingObserver = this::updateLoading;

    private final ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrolled(int x, int y, boolean scrollingDown) {
            // On phones the selector follows the content's scroll. The translation is the negative
            // of y, so y = 120 moves the button 120 px up.
            if(!DeviceUtils.isTablet(MedicamentosApplication.getContext())) {
                selectionButton.setTranslationY(-y);
            }
        }
    };

    private final ZoomListener zoomListener = new ZoomListener() {
        @Override
        public void onZoomChanged(int zoom) {
           // Zoom changes from any page fragment are stored in the view model.
           viewModel.setZoom(zoom);
        }
    };

    private void onBulasChanged(List<BulaWrapper> bulas) {
        // The selector and the per-page listeners are used only for more than one item: a list of
        // 2 gives showTitle true, and a list of 1 gives false.
        setupPager(bulas, bulas.size() > 1);
    }

    private void bindSelectionListener() {
        selectionButton.setOnSelectButtonListener(selectionListener);
    }

    /**
     * The selector has two buttons, mapped to positions 0 and 1; pageIndexObserver then performs
     * the actual page change.
     */
    private final SelectionButton.SelectionListener selectionListener = new SelectionButton.SelectionListener() {
        @Override
        public void onFirstSelected() {
            viewModel.setPosition(0);
        }

        @Override
        public void onSecondSelected() {
           viewModel.setPosition(1);
        }
    };

    /**
     * All four streams are tied to the view lifecycle, so the observers stop when the view is
     * destroyed and a later onCreateView attaches them again.
     */
    private void observeViewModel() {
        viewModel.getBulaWrappers().observe(getViewLifecycleOwner(), bulaListObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
        viewModel.getEmptyState().observe(getViewLifecycleOwner(), emptyStateObserver);
        viewModel.getPosition().observe(getViewLifecycleOwner(), pageIndexObserver);
    }

    /**
     * A fresh adapter replaces any previous one on each call.
     */
    private void setupPager(List<BulaWrapper> items, boolean showTitle) {
        selectionButton.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        pagerAdapter = new BulaPagerAdapter(this, getChildFragmentManager());

        // index advances only when showTitle is true, because only then are fragments fetched and
        // titles assigned.
        int index = 0;

        for(BulaWrapper b : items) {
            pagerAdapter.addItem(new PageItem(getString(R.string.bula), BulaFragment.class));
            if(showTitle) {

                // The top padding is added only when the selector is visible.
                b.setContentPaddingTop((int) getResources().getDimension(R.dimen.bula_web_view_padding_top));

                // This relies on getItem returning the fragment for the page added just above.
                BulaFragment bulaFragment = (BulaFragment) pagerAdapter.getItem(index);
                bulaFragment.setScrollChangedListener(scrollListener);
                bulaFragment.setZoomListener(zoomListener);

                // Item 0 sets the first button's text and every later item sets the second. With 3
                // items, item 2 overwrites item 1's text.
                if(index == 0) {
                    selectionButton.setFirstButtonText(b.getTitulo());
                } else {
                    selectionButton.setSecondButtonText(b.getTitulo());
                }

                index ++;
            }
        }

        // The adapter is attached only after all pages are added.
        viewPager.setAdapter(pagerAdapter);
    }

    private void findViews() {
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_relative_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.load_progress_bar);
        viewPager = (FragmentViewPager) rootView.findViewById(R.id.view_pager);
        selectionButton = (SelectionButton) rootView.findViewById(R.id.selection_button);
        // With swiping off, pages change only through the selector and the view model position.
        viewPager.setSwipeEnabled(false);
        // This must run after viewPager is found, because it sets the pager's layout params.
        configurePagerLayout();
    }

    private void configurePagerLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // On tablets the pager is pushed down by a top margin
        int top = DeviceUtils.isTablet(MedicamentosApplication.getContext()) ? (int) getResources().getDimension(R.dimen.bula_web_view_margin_top) : 0;

        params.setMargins(0,top, 0, 0);

        viewPager.setLayoutParams(params);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = (BulaPagerViewModel) viewModel;
        // When isStarted() is false, observing is left to onCreateView, which checks for a bound
        // view model.
        if(isStarted()) {
            observeViewModel();
        }
    }

    /**
     * The Boolean is unboxed, so the progress bar and the content are always in opposite
     * visibility states.
     */
    public void updateLoading(Boolean loading) {
        if(loading) {
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bula_tabs, container, false);
        // Views must be found before bindSelectionListener, which uses selectionButton.
        findViews();
        bindSelectionListener();
        if(viewModel != null) {
            observeViewModel();
        }
        return rootView;
    }


}
