/*
 * Serves autocomplete lookups for suggestions and cities, each sending the typed text as the q
 * query parameter through the shared enqueue flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.GET;
import retrofit2.http.Query;

import repository.CidadeRepository;
import app.repository.ResultCallback;

import java.util.List;

import retrofit2.Call;

import net.selrovia.medicamentos.model.Sugestao;
import net.selrovia.medicamentos.model.usuario.Cidade;

public class SearchServerSource extends BaseServerSource implements CidadeRepository {

    private interface SearchApi {

        @GET("search/autocomplete")
        Call<List<Sugestao>> autocompleteSugestoes(@Query("q") String query);

        @GET("search/cidades/autocomplete")
        Call<List<Cidade>> autocompleteCidades(@Query("q") String query);

    }

    @Override
    public void autocompleteCidades(String query, ResultCallback<List<Cidade>> callback) {
        // Retrofit omits a null query parameter, so a null query sends the request with no q at
        // all, while an empty string still sends q with an empty value.
        Call<List<Cidade>> call = ApiClient.getInstance().createService(SearchApi.class).autocompleteCidades(query);
        enqueue(call, callback);
    }

    @Override
    public void autocompleteSugestoes(String query, ResultCallback<List<Sugestao>> callback) {
        Call<List<Sugestao>> call = ApiClient.getInstance().createService(SearchApi.class).autocompleteSugestoes(query);
        enqueue(call, callback);
    }
}
