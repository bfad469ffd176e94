/*
 * Shows the user's requests in a RecyclerView with pull-to-refresh, endless paging and an
 * EmptyView. The SolicitacaoListViewModel is injected through bindViewModel, before or after
 * onCreateView, and observed once both it and the views exist. List, loading and error observers
 * all end in updateListVisibility, which hides the list whenever the empty view or the progress
 * bar is visible. Errors from guest users offer signup, and other errors offer a retry that
 * reloads the first page.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.EventCategory;

import app.analytics.ScreenName;

import app.viewmodel.ClickableItem;

import app.viewmodel.SolicitacaoListViewModel;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorType;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import helper.EmptyStateFactory;

import navigation.NavigatorHub;

import adapters.CategoriaAdapter;

import decoration.ItemSpacingDecoration;

import listener.ActionCallback;

import listener.EndlessScrollListener;

import binders.SolicitacaoRowBinder;

public class SolicitacoesFragment extends BaseListFragment {

	private final Observer<List<ClickableItem>> listObserver = new Observer<List<ClickableItem>>() {
		@Override
		public void onChanged(List<ClickableItem> items) {
			// Reuses the single emptySolicitacoes state built in onCreateView, making it visible
			// only when the adapter has no items. showEmptyState then also hides the progress bar.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			emptyState.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
			showEmptyState(emptyState);
		}
	};

	private final Observer<Boolean> loadingObserver = this::onLoadingChanged;

	private final Observer<Boolean> loadingAdapterObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean loading) {
			adapter.setLoadingMoreVisibility(loading ? View.VISIBLE : View.GONE);
		}
	};

	private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
		@Override
		public void onChanged(ErrorResponse error) {
			// A null error passes null to the EmptyView. A guest-user error gets the guest state
			// with the signup action; every other error type gets a state built from the error
			// with the retry action.
			EmptyState emptyState = null;

			if (error != null) {
				if (error.getErrorType() == ErrorType.USUARIO_VISITANTE) {
					emptyState = EmptyStateFactory.guestUser();
					emptyState.setActionListener(registerAction);
				} else {
					emptyState = EmptyStateFactory.fromError(error);
					emptyState.setActionListener(retryAction);
				}
			}

			showEmptyState(emptyState);
		}
	};

	private final Observer<Boolean> refreshObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean refresh) {
			swipeRefreshLayout.setRefreshing(refresh);
		}
	};

	private final ActionCallback retryAction = new ActionCallback() {
		@Override
		public void onAction() {
			// Retry restarts from the first page, while a swipe calls refresh() instead.
			viewModel.loadFirstPage();
		}
	};

	private final ActionCallback registerAction = new ActionCallback() {
		@Override
		public void onAction() {
			MedicamentosApplication
					.getAnalytics()
					.trackEventWithAction(ScreenName.CENTRAL_NOTIFICACOES_SOLICITACOES, EventCategory.CONTA,"Cadastrar");
			navigator.accountNavigator.openSignupForUser(MedicamentosApplication.getSessionManager().getUsuario());

		}
	};

	private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			viewModel.refresh();
		}
	};

	private NavigatorHub navigator;
	private View rootView;

	private CategoriaAdapter<ClickableItem> adapter;

	private EmptyView emptyView;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressBar;
	private EmptyState emptyState;

	private SolicitacaoListViewModel viewModel;

	private void onLoadingChanged(Boolean loading) {
		setLoadingVisible(loading);
	}

	private void showEmptyState(EmptyState emptyState) {
		emptyView.setEmptyState(emptyState);
		progressBar.setVisibility(View.GONE);
		updateListVisibility();
	}

	private void setupList(){
		// Casts the layout manager set in findViews, so findViews must run before setupList.
		EndlessScrollListener scrollListener = new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
			@Override
			public void loadMore() {
				if (viewModel != null) {
					viewModel.loadNextPage();
				}
			}

			@Override
			public boolean canLoadMore() {
				Boolean loadingMore = null;

				if (viewModel != null) {
					loadingMore = viewModel.getLoadingMore().getValue();
				}

				// Blocks paging only while getLoadingMore() is true; a missing view model or a
				// null value allows it.
				return !(loadingMore != null && loadingMore);
			}
		};

		recyclerView.addOnScrollListener(scrollListener);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
	}

	private void observeViewModel() {
		viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
		viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
		viewModel.getLoadingMore().observe(getViewLifecycleOwner(), loadingAdapterObserver);
		viewModel.getItems().observe(getViewLifecycleOwner(), listObserver);
		viewModel.getRefreshing().observe(getViewLifecycleOwner(), refreshObserver);
	}

	private void findViews() {
		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
		recyclerView = rootView.findViewById(R.id.solicitacoes_recycler_view);
		progressBar = rootView.findViewById(R.id.load_progress_bar);
		emptyView = rootView.findViewById(R.id.empty_view);

		adapter = new CategoriaAdapter<>(getActivity(), new SolicitacaoRowBinder());
		// The footer row is the one setLoadingMoreVisibility toggles while the next page loads.
		adapter.setFooterEnabled(true);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		swipeRefreshLayout.setColorSchemeResources(R.color.primary);
	}

	private void setLoadingVisible(Boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		updateListVisibility();
	}

	private void updateListVisibility() {
		int visibility = View.VISIBLE;
		// The list is shown only when neither the empty view nor the progress bar is visible; for
		// example, a visible empty state hides the list even after loading ends.
		if (emptyView.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE) {
			visibility = View.GONE;
		}

		recyclerView.setVisibility(visibility);
	}

	@Override
	public void bindViewModel(ViewModel viewModel) {
		this.viewModel = (SolicitacaoListViewModel) viewModel;

		// Observes immediately only when the view is already running; otherwise onCreateView does
		// it.
		if (isStarted()) {
			observeViewModel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_solicitacoes_list, container, false);
		navigator = new NavigatorHub(this);

		// Built before any observer can run, because listObserver changes this field's visibility
		// directly.
		emptyState = EmptyStateFactory.emptySolicitacoes();

		findViews();
		setupList();

		if(viewModel != null) {
			observeViewModel();
		}

		return rootView;
	}
}
