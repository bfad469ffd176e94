/*
 * Two paged reads, each taking a page index and a page size and delivering a list of Novidade or
 * Solicitacao to its callback.
 */
package repository;

import app.repository.ResultCallback;

import java.util.List;

import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.Solicitacao;

/**
 * The notification centre: news items and the user's requests.
 */
public interface NovidadesRepository {

    void fetchNovidades(int page, int perPage, ResultCallback<List<Novidade>> callback);

    void fetchSolicitacoes(int page, int perPage, ResultCallback<List<Solicitacao>> callback);
}
