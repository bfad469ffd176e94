/*
 * Backs a searchable city list: load reads the current title as the query, marks the list as
 * refreshing and asks the repository to autocomplete cities. Results become Choice items, and no
 * results or an error become an empty state. An empty title skips the request and shows the
 * loading empty state with refreshing turned off. Each callback holds the query it was made for
 * and compares it with the title, so a slow reply cannot overwrite the answer for a newer query.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import repository.CidadeRepository;
import app.repository.ResultCallback;
import helper.EmptyStateFactory;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Cidade;

public class CityPickerViewModel extends ListViewModel {

    private final CidadeRepository cityRepository;

    public CityPickerViewModel(CidadeRepository cityRepository, boolean isRecreating) {
        this.cityRepository = cityRepository;
        this.setErrorMessageRes(R.string.cidade_uf);
        this.setMessageRes(R.string.pesquisar_cidade);
        this.setVisible(true);
        this.setSaving(true);
        // When recreating, the refreshing flag and the empty state are left as they are and are
        // not reset to loading.
        if (!isRecreating) {
            this.setRefreshing(false);
            this.setEmptyState(EmptyStateFactory.loadingState());
        }
    }

    /**
     * Each callback acts only if query still equals the current title, so answers for older
     * queries are dropped. onStart always runs.
     */
    private void searchCities(final String query) {
        this.cityRepository.autocompleteCidades(query, new ResultCallback<List<Cidade>>() {
            @Override
            public void onError(ErrorResponse error) {
                if (CityPickerViewModel.this.isCurrentQuery(query)) {
                    CityPickerViewModel.this.setEmptyState(EmptyStateFactory.fromError(error));
                }
            }

            @Override
            public void onFinish() {
                if (CityPickerViewModel.this.isCurrentQuery(query)) {
                    CityPickerViewModel.this.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {
                CityPickerViewModel.this.notifyListener();
            }

            @Override
            public void onSuccess(List<Cidade> cities) {
                if (CityPickerViewModel.this.isCurrentQuery(query)) {
                    // A null list and an empty list are treated alike: both give the empty state
                    // and not an empty item list.
                    if (cities != null && !cities.isEmpty()) {
                        CityPickerViewModel.this.showCities(cities);
                    } else {
                        CityPickerViewModel.this.setEmptyState(EmptyStateFactory.createEmptyState());
                    }
                }
            }
        });
    }

    private boolean isCurrentQuery(String query) {
        // A null query never matches. The comparison is exact, so a reply for "Rio" is dropped
        // once the title has become "Rio Branco".
        return query != null && query.equals(this.getTitle().getValue());
    }

    private List<Choice> toOptions(final List<Cidade> cities) {
        final List<Choice> items = new ArrayList<>();
        if (cities != null) {
            for (Cidade city : cities) {
                // Each Choice keeps the whole Cidade as its value and the city name as its label.
                // A null list gives an empty list.
                items.add(new Choice(city, city.getNome()));
            }
        }
        return items;
    }

    private void showCities(List<Cidade> cities) {
        this.setItems(this.toOptions(cities));
        // Clearing the empty state is what lets the item list show instead of a message.
        this.setEmptyState(null);
    }

    private void showLoading() {
        this.setEmptyState(null);
        this.setRefreshing(true);
    }

    @Override
    public void load() {
        this.showLoading();
        // A null title is treated as "", so it takes the no-request branch below and refreshing,
        // just set by showLoading, is switched off again.
        final String query = Optional.ofNullable(this.getTitle().getValue()).orElse("");
        if (query.isEmpty()) {
            this.setEmptyState(EmptyStateFactory.loadingState());
            this.setRefreshing(false);
        } else {
            this.searchCities(query);
        }
    }

}
