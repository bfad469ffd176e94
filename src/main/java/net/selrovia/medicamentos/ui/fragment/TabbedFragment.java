/*
 * Provides a reusable tabbed container: a toolbar, a scrollable TabLayout over a FragmentViewPager
 * whose swiping can be switched off, a progress bar and an empty view, all driven through public
 * methods called by the owner. setPages builds a BulaPagerAdapter from PageItems, links the tabs
 * to the pager, and names each tab after its page; page selections are forwarded to an optional
 * PageSelectListener. The pager is shown only while neither the progress bar nor the empty view is
 * visible, and this is rechecked after showProgress and showEmptyState. The views are found in
 * onCreateView, so most public methods need that to have run first.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.fragments.BaseFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.PageItem;
import net.selrovia.medicamentos.model.ui.PageSelectListener;
import net.selrovia.medicamentos.ui.custom.EmptyView;
import net.selrovia.medicamentos.ui.custom.FragmentViewPager;

import adapter.BulaPagerAdapter;

import listener.AnimationEndListener;

public class TabbedFragment extends BaseFragment {

    private View rootView;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private FragmentViewPager viewPager;
    private ProgressBar progressBar;
    private EmptyView emptyView;
    /**
     * Starts empty; setPages replaces the reference with the caller's list rather than copying it.
     */
    private List<PageItem> pages = new ArrayList<>();
    private PageSelectListener pageSelectListener;

    /**
     * Only page selection is acted on; the scroll callbacks are empty.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageSelected(int position) {
            if (pageSelectListener != null) {
                pageSelectListener.onSelected(position);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabbed, container, false);

        findViews();
        registerPageListener();

        return rootView;
    }

    /**
     * Must run after setupWithViewPager, which creates the tabs; this then sets each tab's text to
     * its page name, skipping any index that has no tab.
     */
    private void setTabTitles() {
        for (int i = 0; i < pages.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(pages.get(i).getName());
            }
        }
    }

    private void registerPageListener() {
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void findViews() {
        toolbar = rootView.findViewById(R.id.toolbar);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        progressBar = rootView.findViewById(R.id.load_progress_bar);
        emptyView = rootView.findViewById(R.id.tabs_empty_view);
    }

    public void setDisplayHomeAsUp(boolean display) {
        // The cast requires getActivity() to return an AppCompatActivity or null.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(display);
            }
        }
    }

    public void setTabsEnabled(boolean enabled) {
        // Only needed before API 21: toggles the tab strip and each tab view
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The strip is taken as the TabLayout's first child and cast to LinearLayout, and each
            // tab view inside it has its clickability set.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            tabStrip.setEnabled(enabled);

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(enabled);
            }
        }
    }

    private void setupTabs() {
        BulaPagerAdapter bulaAdapter = new BulaPagerAdapter(this, getChildFragmentManager(), pages);

        viewPager.setAdapter(bulaAdapter);
        // The limit equals the page count, so the pager keeps all pages alive; for example, 4
        // pages give a limit of 4. An empty list gives 0, which ViewPager raises to its default of
        // 1.
        viewPager.setOffscreenPageLimit(pages.size());

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        // In scrollable mode the tab bar wraps its content instead of filling the width.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(layoutParams);

        tabLayout.setupWithViewPager(viewPager);

        setTabTitles();
        // On API 21 and later this call has no effect.
        setTabsEnabled(false);
    }

    private void updateViewPagerVisibility() {
        // If either the empty view or the progress bar is visible the pager is hidden; for
        // example, progress GONE with empty VISIBLE still gives GONE. Only when both are not
        // VISIBLE is the pager shown.
        if (emptyView.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setPages(List<PageItem> pages) {
        this.pages = pages;

        setupTabs();
    }

    public void showEmptyState(EmptyState emptyState) {
        emptyView.setEmptyState(emptyState);

        updateViewPagerVisibility();
    }

    /**
     * The tabs are made visible before the animation so that the slide can be seen in either
     * direction; the final visibility, GONE when sliding up, is applied at the animation's end.
     * Swiping is switched off right away for up and back on for down, without waiting for the
     * animation.
     */
    public void animateTabLayout(boolean up) {
        int animation = up ? R.anim.slide_top_up : R.anim.slide_top_down;
        Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), animation);

        slideAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                tabLayout.setVisibility(up ? View.GONE : View.VISIBLE);
            }
        });

        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.startAnimation(slideAnimation);

        viewPager.setSwipeEnabled(!up);
    }

    public void showProgress(Boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);

        updateViewPagerVisibility();
    }

    public void setCurrentPage(int index) {
        // The null check allows a call before onCreateView has found the pager, in which case it
        // does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public Menu inflateMenu(int menu) {
        Menu toolbarMenu = toolbar.getMenu();

        // Inflates only into an empty toolbar menu, so a later call, even with a different
        // resource, returns the existing items unchanged.
        if (toolbarMenu.size() == 0) {
            toolbar.inflateMenu(menu);
        }

        return toolbar.getMenu();
    }

    /**
     * Unlike setToolbarTitle, this also installs the toolbar as the activity's support action bar
     * after setting the title.
     */
    public void setActivityTitle(String title) {
        toolbar.setTitle(title);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }
}
