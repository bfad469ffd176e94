/*
 * Shows a paged list of Solicitacao items, 20 per page, with refresh, load-more and a selection
 * event. refresh and loadFirstPage fetch page 1 and replace the list, while loadNextPage fetches
 * page + 1 and appends. Each path has its own callback and its own flag (refreshing, loading,
 * loadingMore). page and hasMore are shared by all three callbacks: page is the last page loaded,
 * and hasMore says whether the latest page came back full. Taps on any item are forwarded through
 * itemObserver to selectedEvent.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.persist.Persisted;
import repository.NovidadesRepository;
import app.repository.ResultCallback;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;
import net.selrovia.medicamentos.model.Solicitacao;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorType;

public class SolicitacaoListViewModel extends BaseViewModel {
	private final int PAGE_SIZE = 20;
	/**
	 * Used by loadFirstPage; it replaces the list and leaves page at 1, where loadFirstPage set
	 * it.
	 */
	private final ResultCallback<List<Solicitacao>> firstPageCallback = new ResultCallback<List<Solicitacao>>() {
		@Override
		public void onFinish() {
			loading.setValue(Boolean.FALSE);
		}

		@Override
		public void onStart() {
			notifyListener();
		}

		@Override
		public void onSuccess(List<Solicitacao> solicitacoes) {
			items.setValue(toItems(solicitacoes));
			updateHasMore(solicitacoes);
		}

		@Override
		public void onError(ErrorResponse response) {
			error.setValue(response);
		}
	};
	private final ResultCallback<List<Solicitacao>> refreshCallback = new ResultCallback<List<Solicitacao>>() {
		@Override
		public void onFinish() {
			refreshing.setValue(Boolean.FALSE);
		}

		@Override
		public void onStart() {
			notifyListener();
		}

		@Override
		public void onError(ErrorResponse response) {
			error.setValue(response);
		}

		@Override
		public void onSuccess(List<Solicitacao> solicitacoes) {
			// A refresh reloads page 1, so it replaces the list instead of appending; page goes
			// back to 1 only now, so a failed refresh keeps paging on.
			page = 1;
			items.setValue(toItems(solicitacoes));
			updateHasMore(solicitacoes);
		}
	};
	private final ResultCallback<List<Solicitacao>> nextPageCallback = new ResultCallback<List<Solicitacao>>() {
		@Override
		public void onFinish() {
			loadingMore.setValue(Boolean.FALSE);
		}

		@Override
		public void onStart() {
			notifyListener();
		}

		// page only advances after a page arrives, so a failed load leaves it unchanged and the
		// next call asks for the same page again.
		@Override
		public void onSuccess(List<Solicitacao> solicitacoes) {
			page++;
			appendItems(solicitacoes);
			updateHasMore(solicitacoes);
		}

		@Override
		public void onError(ErrorResponse response) {
		}
	};
	private final Observer<Solicitacao> itemObserver = new Observer<Solicitacao>() {
		@Override
		public void onChanged(Solicitacao solicitacao) {
			selectedEvent.setValue(solicitacao);
		}
	};
	@Persisted
	private final MutableLiveData<List<ClickableItem>> items;
	private final MutableLiveEvent<Solicitacao> selectedEvent;
	@Persisted
	private final MutableLiveData<ErrorResponse> error;
	@Persisted
	private final MutableLiveData<Boolean> refreshing;
	@Persisted
	private final MutableLiveData<Boolean> loadingMore;
	private final MutableLiveData<Boolean> loading;
	private final NovidadesRepository repository;
	@Persisted
	private int page;
	@Persisted
	private boolean hasMore;

	/**
	 * A visitor gets a USUARIO_VISITANTE error and no request is made; otherwise, unless manual is
	 * set, a refresh of page 1 starts at once.
	 */
	public SolicitacaoListViewModel(NovidadesRepository repository, boolean visitor, boolean manual) {
		this.repository = repository;
		this.items = new MutableLiveData<>();
		this.error = new MutableLiveData<>();
		this.refreshing = new MutableLiveData<>();
		this.loadingMore = new MutableLiveData<>();
		this.loading = new MutableLiveData<>();
		this.selectedEvent = new MutableLiveEvent<>();
		loadingMore.setValue(Boolean.FALSE);
		if (visitor) {
			showVisitorError();
		} else if (!manual) {
			refresh();
		}
	}

	private ClickableItem toItem(Solicitacao solicitacao) {
		ClickableItem item = new ClickableItem(solicitacao);
		observeItem(item);
		return item;
	}

	/**
	 * A null list becomes an empty one, so the replacing callbacks clear the list rather than
	 * storing null. Each item is wired to itemObserver as it is made.
	 */
	private List<ClickableItem> toItems(List<Solicitacao> solicitacoes) {
		if (solicitacoes == null) {
			return new ArrayList<>();
		}
		List<ClickableItem> items = new ArrayList<>();
		for (Solicitacao solicitacao : solicitacoes) {
			items.add(toItem(solicitacao));
		}
		return items;
	}

	private void showVisitorError() {
		ErrorResponse error = new ErrorResponse();
		error.setErrorType(ErrorType.USUARIO_VISITANTE);
		this.error.setValue(error);
	}

	private void resetState() {
		error.setValue(null);
		// refreshing stays true until refreshCallback.onFinish. Both onResume and loadFirstPage
		// read it.
		refreshing.setValue(Boolean.TRUE);
	}

	/**
	 * Copies the current items into a new list before adding, so items receives a new list object
	 * instead of a mutated copy of the one observers already hold.
	 */
	private void appendItems(List<Solicitacao> solicitacoes) {
		List<ClickableItem> list = new ArrayList<>();
		if (items.getValue() != null) {
			list.addAll(items.getValue());
		}
		list.addAll(toItems(solicitacoes));
		items.setValue(list);
	}

	private void updateHasMore(List<Solicitacao> solicitacoes) {
		// A page counts as full when it has at least PAGE_SIZE entries: 20 returned gives true, 7
		// gives false, and null gives false, which stops loadNextPage.
		hasMore = solicitacoes != null && solicitacoes.size() >= PAGE_SIZE;
	}

	private void observeItem(ClickableItem item) {
		item.getEvent().observeForever(itemObserver);
	}

	private void observeItems(List<ClickableItem> list) {
		if (list != null) {
			for (ClickableItem item : list) {
				observeItem(item);
			}
		}
	}

	public LiveData<Boolean> getRefreshing() {
		return refreshing;
	}

	public LiveData<Boolean> getLoadingMore() {
		return loadingMore;
	}

	public LiveData<Boolean> getLoading() {
		return loading;
	}

	public void loadFirstPage() {
		// If a refresh is already running, it will load page 1 itself, so this only clears loading
		// and sends no request.
		if (refreshing.getValue() != null && refreshing.getValue()) {
			loading.setValue(Boolean.FALSE);
		} else {
			page = 1;
			refreshing.setValue(Boolean.FALSE);
			loading.setValue(Boolean.TRUE);
			repository.fetchSolicitacoes(page, PAGE_SIZE, firstPageCallback);
		}
	}

	@Override
	public void onResume() {
		// Reattaches itemObserver to items already in the list, then restarts whichever request a
		// true flag shows was under way: a refresh first, else a next-page load.
		observeItems(items.getValue());
		if (refreshing.getValue() != null && refreshing.getValue()) {
			refresh();
		} else if (loadingMore.getValue() != null && loadingMore.getValue()) {
			loadNextPage();
		}
	}

	public void loadNextPage() {
		// With hasMore false, no request is made and loadingMore is left as it is.
		if (!hasMore) {
			return;
		}
		loadingMore.setValue(Boolean.TRUE);
		// Asks for the page after the last loaded one; for example, with page 2 loaded this
		// fetches page 3, and page becomes 3 only on success.
		repository.fetchSolicitacoes(page + 1, PAGE_SIZE, nextPageCallback);
	}

	public void refresh() {
		resetState();
		repository.fetchSolicitacoes(1, PAGE_SIZE, refreshCallback);
	}

	public LiveEvent<Solicitacao> getSelected() {
		return selectedEvent;
	}

	public LiveData<ErrorResponse> getError() {
		return error;
	}

	public LiveData<List<ClickableItem>> getItems() {
		return items;
	}
}
