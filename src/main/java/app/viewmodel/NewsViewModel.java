/*
 * Keeps a paged list of news items. loadFirstPage fetches page 1 and appends the results, loadMore
 * fetches the next page while hasMore is true, and reload fetches page 1 and replaces the list.
 * Each NovidadeItem's event is observed forever by one shared observer, which forwards the chosen
 * Novidade to openEvent. onResume observes the held items again and restarts a first-page or
 * load-more request that was still flagged as running.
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
import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.error.ErrorResponse;

public class NewsViewModel extends BaseViewModel {

    @Persisted
    private final MutableLiveData<List<NovidadeItem>> newsItems;
    @Persisted
    private final MutableLiveData<ErrorResponse> errorLiveData;
    @Persisted
    private final MutableLiveData<Boolean> initialLoading;
    @Persisted
    private final MutableLiveData<Boolean> loadingMore;
    private final MutableLiveData<Boolean> reloading;
    /**
     * The last page that loaded successfully. loadMore requests page + 1, and page advances only
     * in the load-more success callback.
     */
    @Persisted
    private int page;
    /**
     * True when the last reply filled a whole page, meaning another page may exist.
     */
    @Persisted
    private boolean hasMore;
    private final NovidadesRepository newsRepository;
    private final MutableLiveEvent<Novidade> openEvent;
    private final int pageSize;

    private final Observer<Novidade> newsObserver = new Observer<>() {
        @Override
        public void onChanged(Novidade news) {
            NewsViewModel.this.openEvent.setValue(news);
        }
    };

    private final ResultCallback<List<Novidade>> initialCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
            NewsViewModel.this.errorLiveData.setValue(error);
        }

        @Override
        public void onFinish() {
            NewsViewModel.this.initialLoading.setValue(false);
        }

        @Override
        public void onStart() {
            NewsViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(List<Novidade> result) {
            NewsViewModel.this.appendItems(result);
            NewsViewModel.this.updateHasMore(result);
        }
    };

    private final ResultCallback<List<Novidade>> loadMoreCallback = new ResultCallback<>() {
        // Load-more errors are not reported. Only the loadingMore flag is cleared, in onFinish,
        // and the list stays as it is.
        @Override
        public void onError(ErrorResponse error) {
        }

        @Override
        public void onFinish() {
            NewsViewModel.this.loadingMore.setValue(false);
        }

        @Override
        public void onStart() {
            NewsViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(List<Novidade> result) {
            // For example, with page 1 the request asked for page 2, and on success page becomes 2
            // so the next loadMore asks for 3.
            NewsViewModel.this.page++;
            NewsViewModel.this.appendItems(result);
            NewsViewModel.this.updateHasMore(result);
        }
    };

    private final ResultCallback<List<Novidade>> reloadCallback = new ResultCallback<>() {
        @Override
        public void onError(ErrorResponse error) {
        }

        @Override
        public void onFinish() {
            NewsViewModel.this.reloading.setValue(false);
        }

        @Override
        public void onStart() {
            NewsViewModel.this.notifyListener();
        }

        @Override
        public void onSuccess(List<Novidade> result) {
            // The list is replaced instead of appended, and page is reset to 1 only here, on
            // success.
            NewsViewModel.this.page = 1;
            NewsViewModel.this.newsItems.setValue(NewsViewModel.this.toItemViewModels(result));
            NewsViewModel.this.updateHasMore(result);
        }
    };

    public NewsViewModel(NovidadesRepository newsRepository, boolean isRecreating) {
        // Used both as the request size and as the full-page threshold in updateHasMore.
        pageSize = 20;
        this.newsRepository = newsRepository;
        this.newsItems = new MutableLiveData<>();
        this.errorLiveData = new MutableLiveData<>();
        this.initialLoading = new MutableLiveData<>();
        this.loadingMore = new MutableLiveData<>();
        this.reloading = new MutableLiveData<>();
        this.openEvent = new MutableLiveEvent<>();
        // Starting at false means onResume does not treat load-more as interrupted before it has
        // ever run.
        this.loadingMore.setValue(false);
        if (!isRecreating) {
            this.loadFirstPage();
        }
    }

    private NovidadeItem toItemViewModel(Novidade news) {
        NovidadeItem viewModel = new NovidadeItem(news);
        this.observeItem(viewModel);
        return viewModel;
    }

    private List<NovidadeItem> toItemViewModels(List<Novidade> news) {
        if (news == null) {
            return new ArrayList<>();
        }
        final List<NovidadeItem> items = new ArrayList<>();
        for (final Novidade item : news) {
            items.add(this.toItemViewModel(item));
        }
        return items;
    }

    private void showInitialLoading() {
        this.errorLiveData.setValue(null);
        this.initialLoading.setValue(true);
    }

    /**
     * A new list is built and set, so observers get a fresh instance. Items already shown are kept
     * ahead of the new ones.
     */
    private void appendItems(List<Novidade> news) {
        final List<NovidadeItem> items = new ArrayList<>();
        if (this.newsItems.getValue() != null) {
            items.addAll(this.newsItems.getValue());
        }
        items.addAll(this.toItemViewModels(news));
        this.newsItems.setValue(items);
    }

    private void updateHasMore(List<Novidade> news) {
        // For example, 20 results give true, 7 give false, and null gives false. An exactly full
        // last page therefore costs one extra request that returns fewer items.
        this.hasMore = news != null && news.size() >= this.pageSize;
    }

    private void observeItem(NovidadeItem viewModel) {
        viewModel.getNovidadeEvent().observeForever(this.newsObserver);
    }

    private void observeItems(List<NovidadeItem> items) {
        if (items != null) {
            for (NovidadeItem viewModel : items) {
                this.observeItem(viewModel);
            }
        }
    }

    public LiveData<Boolean> getInitialLoading() {
        return this.initialLoading;
    }

    public LiveData<Boolean> getLoadingMore() {
        return this.loadingMore;
    }

    public LiveData<Boolean> getReloading() {
        return this.reloading;
    }

    public void reload() {
        // While the first page is still loading, reload does nothing except switch off the
        // reloading indicator.
        if (this.initialLoading.getValue() != null && this.initialLoading.getValue()) {
            this.reloading.setValue(false);
            return;
        }
        this.initialLoading.setValue(false);
        this.reloading.setValue(true);
        // page goes back to 1 only when the reply arrives, so a failed reload keeps paging on.
        this.newsRepository.fetchNovidades(1, this.pageSize, this.reloadCallback);
    }

    @Override
    public void onResume() {
        // The held items are observed again on every resume.
        this.observeItems(this.newsItems.getValue());
        if (this.initialLoading.getValue() != null && this.initialLoading.getValue()) {
            this.loadFirstPage();
        } else if (this.loadingMore.getValue() != null && this.loadingMore.getValue()) {
            this.loadMore();
        }
    }

    public void loadMore() {
        // Without a full previous page, no request is made and loadingMore is left unchanged.
        if (!this.hasMore) {
            return;
        }
        this.loadingMore.setValue(true);
        this.newsRepository.fetchNovidades(this.page + 1, this.pageSize, this.loadMoreCallback);
    }

    public void loadFirstPage() {
        this.showInitialLoading();
        // The page is set to 1 before the request, so a later loadMore continues from page 2.
        this.page = 1;
        this.newsRepository.fetchNovidades(this.page, this.pageSize, this.initialCallback);
    }

    public LiveEvent<Novidade> getOpenEvent() {
        return this.openEvent;
    }

    public LiveData<ErrorResponse> getError() {
        return this.errorLiveData;
    }

    public LiveData<List<NovidadeItem>> getItems() {
        return this.newsItems;
    }

}
