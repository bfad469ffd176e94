/*
 * Fetches paged news and request lists from the notification center endpoints, each page passed as
 * page and per_page query parameters and delivered through the shared enqueue flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.GET;
import retrofit2.http.Query;

import repository.NovidadesRepository;
import app.repository.ResultCallback;

import java.util.List;

import net.selrovia.medicamentos.model.Novidade;
import net.selrovia.medicamentos.model.Solicitacao;

import retrofit2.Call;

public class NotificationServerSource extends BaseServerSource implements NovidadesRepository {

    private interface NotificationApi {

        @GET("central_notificacao/novidades")
        Call<List<Novidade>> fetchNovidades(@Query("page") int page, @Query("per_page") int perPage);

        @GET("central_notificacao/solicitacoes")
        Call<List<Solicitacao>> fetchSolicitacoes(@Query("page") int page, @Query("per_page") int perPage);
    }

    @Override
    public void fetchNovidades(int page, int perPage, ResultCallback<List<Novidade>> callback) {
        // Both fetch methods send the ints unchanged, so page 1 with perPage 10 gives
        // ?page=1&per_page=10; no bounds are checked on this side.
        Call<List<Novidade>> call = ApiClient.getInstance().createService(NotificationApi.class).fetchNovidades(page, perPage);
        enqueue(call, callback);
    }

    @Override
    public void fetchSolicitacoes(int page, int perPage, ResultCallback<List<Solicitacao>> callback) {
        Call<List<Solicitacao>> call = ApiClient.getInstance().createService(NotificationApi.class).fetchSolicitacoes(page, perPage);
        enqueue(call, callback);
    }
}
