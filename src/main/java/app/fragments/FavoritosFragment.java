/*
 * Wires up the favourites list. onCreateView builds the view model through its factory, hands the
 * list fragment the view model, the retry action and the load-more listener, and watches the
 * medicine event to open details. The fields are lambdas that read navigator and viewModel only
 * when called, so they work only after onCreateView has set both.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.FavoritosViewModel;

import listener.ActionCallback;
import listener.LoadMoreCallback;

import navigation.NavigatorHub;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.ui.fragment.FavoritosListFragment;
import net.selrovia.medicamentos.viewmodel.factory.FavoritosViewModelFactory;

import repository.ServiceLocator;

/**
 * Favourites tab root. It hosts FavoritosListFragment, hands it the favourites view model, the
 * retry action and the load-more listener, and opens the medicine of a tapped item.
 */
public class FavoritosFragment extends BaseFragment {

    private NavigatorHub navigator;
    private FavoritosViewModel viewModel;

    private final Observer<Medicamento> medicamentoObserver = medicamento -> navigator.medicamentoNavigator.showDetails(medicamento);

    private final ActionCallback retryAction = () -> viewModel.reload();

    private final LoadMoreCallback loadMoreListener = new LoadMoreCallback() {
        @Override
        public void loadMore() {
            viewModel.loadMore();
        }

        @Override
        public boolean canLoadMore() {
            // Null counts as not loading, so more can be asked for until the view model reports a
            // load in progress; this keeps a second page request from starting while one runs.
            Boolean loadingMore = viewModel.getLoadingMore().getValue();
            return !(loadingMore != null && loadingMore);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medicamento, container, false);
        navigator = new NavigatorHub(this);

        // The factory with the saved state and repository is used only when no view model exists
        // yet for this fragment; otherwise the provider returns the existing one.
        FavoritosViewModelFactory factory = new FavoritosViewModelFactory(this, savedInstanceState,
                ServiceLocator.getInstance().getMedicamentoRepository());
        viewModel = new ViewModelProvider(this, factory).get(FavoritosViewModel.class);

        // The list fragment's view exists once the layout is inflated, as its setters require.
        FavoritosListFragment listFragment = (FavoritosListFragment) getChildFragmentManager()
                .findFragmentById(R.id.favoritos_list_fragment);
        listFragment.setViewModel(viewModel);
        listFragment.setActionListener(retryAction);
        listFragment.setLoadMoreListener(loadMoreListener);

        // Observed with the view's lifecycle, so the observer stops when the view is destroyed and
        // is added again with the next view.
        viewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
        return rootView;
    }
}
