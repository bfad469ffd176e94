/*
 * Builds the about screen. onCreateView reads message, URL and title, then creates a
 * SectionAdapter with one delegate per section kind. It attaches the adapter to a RecyclerView,
 * sets the toolbar as the support action bar, and finally obtains and observes the view model.
 * Section-list updates replace the adapter's data wholesale, and each emitted link is handed to
 * the message navigator to open. The adapter and navigator must exist before observation starts,
 * because the observers use them.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SectionAdapter;
import decoration.ItemSpacingDecoration;
import list.ActionItemBinder;
import item.TextSectionItem;
import app.analytics.ScreenName;
import decorations.ListDividerDecoration;
import app.fragments.BaseFragment;
import app.viewmodel.SectionsViewModel;
import factory.SobreViewModelFactory;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.Section;

import navigation.NavigatorHub;

/**
 * "About" screen that lists text and link sections from SectionsViewModel. The message, URL and title
 * come from the fragment arguments, or from the host activity's intent when there are no
 * arguments.
 */
public class SobreFragment extends BaseFragment {
    private View rootView;
    private SectionsViewModel viewModel;
    private SectionAdapter adapter;
    private String message;
    private String url;
    private Integer titleRes;
    private NavigatorHub navigation;

    /**
     * Observed with the view lifecycle owner, so links stop arriving once the view is destroyed.
     */
    private final Observer<String> urlObserver = new Observer<String>() {
        @Override
        public void onChanged(String link) {
            navigation.messageNavigator.openUrl(link);
        }
    };

    /**
     * The whole list is swapped in and the adapter is told everything changed, so there is no
     * per-item diffing or animation; the lint warning for this is suppressed.
     */
    private final Observer<List<Section>> sectionsObserver = new Observer<List<Section>>() {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onChanged(List<Section> sectionList) {
            adapter.setSections(sectionList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Missing keys fall back to an empty message, an empty URL and the sobre string as the title
     * resource. getInt returns an int, which is boxed into the Integer field.
     */
    private void readArguments(Bundle bundle) {
        message = bundle.getString("KeyMessage", "");
        url = bundle.getString("KeyUrl", "");
        titleRes = bundle.getInt("KeyTitle", R.string.sobre);
    }

    /**
     * The intent extras are read only when no arguments bundle exists at all, not when the bundle
     * lacks the keys. If neither source is present, message, url and titleRes stay null and are
     * passed to the factory as such.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        } else {
            if (getActivity() != null && getActivity().getIntent() != null) {
                Bundle extras = getActivity().getIntent().getExtras();
                if (extras != null) {
                    readArguments(extras);
                }
            }
        }
    }

    private void enableHomeButton(ActionBar supportActionBar) {
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupAdapter() {
        adapter = new SectionAdapter(getContext());

        ItemSpacingDecoration decoration = new ItemSpacingDecoration(R.dimen.padding_large);
        adapter.setItemDecoration(decoration);

        // Text sections are registered under key 1 and link sections under key 2.
        TextSectionItem textSectionItem = new TextSectionItem();
        adapter.addDelegate(1, textSectionItem);

        ActionItemBinder linkSectionItem = new ActionItemBinder();
        adapter.addDelegate(2, linkSectionItem);
    }

    /**
     * Both observers are tied to getViewLifecycleOwner, so they are removed when the view is
     * destroyed and added again on the next onCreateView.
     */
    private void observeViewModel() {
        viewModel.getSections().observe(getViewLifecycleOwner(), sectionsObserver);
        viewModel.getIrEvent().observe(getViewLifecycleOwner(), urlObserver);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.sobre_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sobre);

        // The cast assumes an AppCompatActivity host. When the host is present, the toolbar
        // becomes the support action bar and the Up arrow is enabled.
        AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
        if (compatActivity != null) {
            compatActivity.setSupportActionBar(toolbar);
            enableHomeButton(compatActivity.getSupportActionBar());
        }
    }

    /**
     * The factory captures the fields set by loadArguments, so that call must come first. The
     * provider reuses an existing SectionsViewModel for this fragment, and then these values are not
     * applied again.
     */
    private void createViewModel() {
        SobreViewModelFactory viewModelFactory = new SobreViewModelFactory(titleRes, message, url);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SectionsViewModel.class);
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sobre, container, false);
        // Created before createViewModel subscribes urlObserver, which calls through it.
        navigation = new NavigatorHub(this);

        loadArguments();

        setupAdapter();

        setupRecyclerView();

        createViewModel();

        // Runs each time the view is created, so a view recreated from the back stack is tracked
        // again.
        MedicamentosApplication.getAnalytics().trackScreen(getActivity(), ScreenName.SOBRE);

        return rootView;
    }
}
