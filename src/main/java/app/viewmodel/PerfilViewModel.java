/*
 * Loads the list of professions for the profile screen from the user repository. Each one becomes
 * a Choice labelled with its name and is shown through the list state inherited from
 * ListViewModel. An empty result or an error is shown as an empty state instead of items.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.List;

import app.repository.ResultCallback;
import repository.UserRepository;
import helper.EmptyStateFactory;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Profissao;

public class PerfilViewModel extends ListViewModel {
    private final UserRepository repository;

    /**
     * The error message resource is set and the view hidden before loading starts. With restore
     * set to true no fetch is made.
     */
    public PerfilViewModel(UserRepository repository, boolean restore) {
        this.repository = repository;

        setErrorMessageRes(R.string.perfil);
        setVisible(false);

        if (!restore) {
            load();
        }
    }

    /**
     * A null list gives an empty list of choices. Each Choice keeps the Profissao itself as its
     * value.
     */
    private List<Choice> toChoices(List<Profissao> items) {
        List<Choice> choices = new ArrayList<>();
        if (items != null) {
            for (Profissao item : items) {
                choices.add(new Choice(item, item.getNome()));
            }
        }
        return choices;
    }

    private void showItems(List<Choice> items) {
        setItems(items);
        setEmptyState(null);
    }

    private void startLoading() {
        setEmptyState(null);
        setRefreshing(true);
    }

    @Override
    public void load() {
        // Any earlier empty state is cleared and refreshing turned on. onFinish turns refreshing
        // off again.
        startLoading();
        repository.fetchProfissoes(new ResultCallback<List<Profissao>>() {
            @Override
            public void onFinish() {
                PerfilViewModel.this.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<Profissao> result) {
                // A null result and an empty result both show the default empty state, and the
                // items are left as they were.
                if (result == null || result.isEmpty()) {
                    setEmptyState(EmptyStateFactory.createEmptyState());
                } else {
                    showItems(toChoices(result));
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                setEmptyState(EmptyStateFactory.fromError(error));
            }

            @Override
            public void onStart() {
                notifyListener();
            }
        });
    }
}
