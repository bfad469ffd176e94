/*
 * Lists a laboratory's medicines in a MedicamentosListView backed by a MedicamentoListViewModel
 * supplied from outside through bindViewModel. The view model may arrive before or after the view
 * exists. onCreateView observes it if it is already bound, and bindViewModel observes it
 * immediately when isStarted() is true. Observers push items, loading flags and errors into the
 * list view. A medicine event opens its details, and scrolling near the end asks the view model
 * for the next page unless one is already loading.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.analytics.EventCategory;

import app.analytics.ScreenName;

import app.viewmodel.MedicamentoItem;

import app.viewmodel.MedicamentoListViewModel;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.ui.custom.MedicamentosListView;

import helper.EmptyStateFactory;

import navigation.NavigatorHub;

import listener.ActionCallback;

import listener.LoadMoreCallback;

public class MedicamentosLaboratorioFragment extends BaseListFragment {

	private final Observer<List<MedicamentoItem>> medicamentosObserver = new Observer<List<MedicamentoItem>>() {
		@Override
		public void onChanged(List<MedicamentoItem> items) {
			// Only an empty adapter sets an empty state here, always a visible "no medicines" one;
			// a non-empty list leaves the current empty state untouched.
			medicamentosListView.setItems(items);

			int visibility = medicamentosListView.isAdapterEmpty() ? View.VISIBLE : View.GONE;

			if(medicamentosListView.isAdapterEmpty()){
				EmptyState emptyState = EmptyStateFactory.emptyMedicamentos();
				emptyState.setVisibility(visibility);
				medicamentosListView.setEmptyState(emptyState);
			}
		}
	};

	private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean loading) {
			medicamentosListView.setLoading(loading);
		}
	};

	private final Observer<ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
		@Override
		public void onChanged(ErrorResponse error) {
			// A null error is ignored, so clearing the error does not hide an empty state set
			// earlier. A real error shows a visible state whose action calls refresh().
			if (error != null) {
				EmptyState emptyState = EmptyStateFactory.fromError(error);
				emptyState.setVisibility(View.VISIBLE);
				emptyState.setActionListener(retryAction);
				medicamentosListView.setEmptyState(emptyState);
			}
		}
	};

	private final Observer<Boolean> loadingMoreObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean loadingMore) {
			int visibility = loadingMore ? View.VISIBLE : View.GONE;
			medicamentosListView.setLoadingMoreProgressVisibility(visibility);
		}
	};

	private final Observer<Medicamento> medicamentoObserver = new Observer<Medicamento>() {
		@Override
		public void onChanged(Medicamento medicamento) {
			// Opens the details screen for the emitted medicine and logs the interaction under the
			// laboratory screen.
			navigator.medicamentoNavigator.showDetails(medicamento);
			MedicamentosApplication
					.getAnalytics()
					.trackEventWithAction(ScreenName.LABORATORIO_MEDICAMENTOS,EventCategory.INTERACAO, "Medicamento");
		}
	};

	private final ActionCallback retryAction = new ActionCallback() {
		@Override
		public void onAction() {
			viewModel.refresh();
		}
	};

	private final LoadMoreCallback loadMoreListener = new LoadMoreCallback() {
		@Override
		public void loadMore() {
			viewModel.loadNextPage();
		}

		@Override
		public boolean canLoadMore() {
			Boolean loadingMore = viewModel.getLoadingMore().getValue();
			// Returns false only while getLoadingMore() holds true; null or false allow another
			// page, which prevents overlapping next-page requests.
			return !(loadingMore != null && loadingMore);
		}
	};

	private NavigatorHub navigator;

	private View rootView;

	private MedicamentosListView medicamentosListView;
	private MedicamentoListViewModel viewModel;

	private void setupLoadMore() {
		medicamentosListView.setLoadMoreListener(loadMoreListener);
	}

	private void observeViewModel() {
		viewModel.getItems().observe(getViewLifecycleOwner(), medicamentosObserver);
		viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
		viewModel.getLoadingMore().observe(getViewLifecycleOwner(), loadingMoreObserver);
		viewModel.getError().observe(getViewLifecycleOwner(), errorObserver);
		viewModel.getMedicamentoEvent().observe(getViewLifecycleOwner(), medicamentoObserver);
	}

	private void findViews() {
		medicamentosListView = rootView.findViewById(R.id.medicamento_list_view);
	}

	@Override
	public void bindViewModel(ViewModel viewModel) {
		this.viewModel = (MedicamentoListViewModel) viewModel;

		// When the view model arrives after the view is running, observe now; otherwise
		// onCreateView does it once the view exists.
		if (isStarted()) {
			observeViewModel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_medicamentos_laboratorio, container, false);
		navigator = new NavigatorHub(this);

		findViews();
		setupLoadMore();

		// Covers a view model bound before the view was created.
		if(viewModel != null) {
			observeViewModel();
		}

		return rootView;
	}
}
