/*
 * Declares callback-based lookups that take the typed text and hand a list of matching Cidade or
 * Sugestao values to the callback.
 */
package repository;

import app.repository.ResultCallback;

import java.util.List;

import net.selrovia.medicamentos.model.Sugestao;
import net.selrovia.medicamentos.model.usuario.Cidade;

/**
 * Autocomplete of cities and of search suggestions.
 */
public interface CidadeRepository {

    void autocompleteCidades(String query, ResultCallback<List<Cidade>> callback);

    void autocompleteSugestoes(String query, ResultCallback<List<Sugestao>> callback);
}
