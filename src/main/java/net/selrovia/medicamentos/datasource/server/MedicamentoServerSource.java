/*
 * Maps MedicamentoRepository onto REST calls: each method builds a fresh service proxy from
 * ApiClient, turns its arguments into path, query, form or body parts, and hands the call to the
 * shared enqueue flow. Date filters are sent as day-only strings, search criteria as a query map,
 * and paged lists as page and per_page parameters passed through unchecked.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import repository.MedicamentoRepository;
import app.repository.ResultCallback;

import java.util.Date;
import java.util.List;
import java.util.Map;

import util.DateFormatter;

import retrofit2.Call;

import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.medicamento.Bula;
import net.selrovia.medicamentos.model.medicamento.BulaTipo;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

public class MedicamentoServerSource extends BaseServerSource implements MedicamentoRepository {

    private interface MedicamentoApi {

        @GET("medicamentos/atualizados")
        Call<List<Medicamento>> fetchUpdatedMedicamentos(@Query("data") String data);

        /**
         * Each map entry becomes its own query parameter; Retrofit rejects a null key or value in
         * the map.
         */
        @GET("search/medicamentos")
        Call<List<Medicamento>> searchMedicamentos(@QueryMap Map<String, String> pesquisa);

        @GET("medicamentos/{codigo}/bula")
        Call<Bula> getBula(@Path("codigo") long codigo, @Query("tipo") String tipoBula);

        @GET("laboratorios/{laboratorio_id}/medicamentos")
        Call<List<Medicamento>> listByLaboratorio(@Path("laboratorio_id") long laboratorioId, @Query("page") int page, @Query("per_page") int perPage);

        @GET("medicamentos/novos")
        Call<List<Medicamento>> fetchNovos(@Query("data") String data);

        /**
         * Sends the id as the form body medicamento_id=<id>; the DELETE below has no request body,
         * so it carries the same name as a query parameter.
         */
        @FormUrlEncoded
        @POST("favoritos")
        Call<Void> addFavorito(@Field("medicamento_id") long medicamentoId);

        @GET("medicamentos/{id}")
        Call<Medicamento> getMedicamento(@Path("id") long id);

        @GET("laboratorios/link/{laboratorio_uid}/medicamentos")
        Call<List<Medicamento>> listByLaboratorioUid(@Path("laboratorio_uid") String uid, @Query("page") int page, @Query("per_page") int perPage);

        @GET("favoritos")
        Call<List<Medicamento>> listFavoritos(@Query("page") int page, @Query("per_page") int perPage);

        @GET("medicamentos/link/{uid}")
        Call<Medicamento> getMedicamentoByUid(@Path("uid") String uid);

        @DELETE("favoritos")
        Call<Void> removeFavorito(@Query("medicamento_id") long medicamentoId);

    }

    @Override
    public void fetchUpdatedMedicamentos(Date lastTimestamp, ResultCallback<List<Medicamento>> callback) {
        // The yyyy-MM-dd pattern keeps only the calendar day, so two timestamps on the same day
        // yield the same request; fetchNovos sends its date the same way.
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).fetchUpdatedMedicamentos(DateFormatter.format(lastTimestamp, "yyyy-MM-dd"));
        enqueue(call, callback);
    }

    @Override
    public void fetchNovos(Date lastTimestamp, ResultCallback<List<Medicamento>> callback) {
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).fetchNovos(DateFormatter.format(lastTimestamp, "yyyy-MM-dd"));
        enqueue(call, callback);
    }

    @Override
    public void searchMedicamentos(Pesquisa pesquisa, ResultCallback<List<Medicamento>> callback) {
        // A null pesquisa throws NullPointerException here, before any call is queued, so the
        // callback never runs.
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).searchMedicamentos(pesquisa.toParams());
        enqueue(call, callback);
    }

    @Override
    public void listByLaboratorio(long laboratorioId, int page, int perPage, ResultCallback<List<Medicamento>> callback) {
        // Example: page 2 with perPage 20 sends page=2&per_page=20; zero or negative values reach
        // the server as they are.
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).listByLaboratorio(laboratorioId, page, perPage);
        enqueue(call, callback);
    }

    @Override
    public void listByLaboratorioUid(String uid, int page, int perPage, ResultCallback<List<Medicamento>> callback) {
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).listByLaboratorioUid(uid, page, perPage);
        enqueue(call, callback);
    }

    @Override
    public void getBula(long medicamentoId, BulaTipo bulaTipo, ResultCallback<Bula> callback) {
        // The type is sent through getTipo() as the tipo query parameter; a null bulaTipo throws
        // here before the call exists.
        Call<Bula> call = ApiClient.getInstance().createService(MedicamentoApi.class).getBula(medicamentoId, bulaTipo.getTipo());
        enqueue(call, callback);
    }

    @Override
    public void getMedicamento(long medicamentoId, ResultCallback<Medicamento> callback) {
        Call<Medicamento> call = ApiClient.getInstance().createService(MedicamentoApi.class).getMedicamento(medicamentoId);
        enqueue(call, callback);
    }

    @Override
    public void listFavoritos(int page, int perPage, ResultCallback<List<Medicamento>> callback) {
        Call<List<Medicamento>> call = ApiClient.getInstance().createService(MedicamentoApi.class).listFavoritos(page, perPage);
        enqueue(call, callback);
    }

    @Override
    public void setFavorito(long medicamentoId, boolean favorito, ResultCallback<Void> callback) {
        MedicamentoApi service = ApiClient.getInstance().createService(MedicamentoApi.class);
        // A true flag adds with a form POST and a false flag removes with a DELETE; both are Void
        // calls, so success delivers null.
        Call<Void> call = favorito ? service.addFavorito(medicamentoId) : service.removeFavorito(medicamentoId);
        enqueue(call, callback);
    }

    @Override
    public void getMedicamentoByUid(String medicamentoUid, ResultCallback<Medicamento> callback) {
        // Uid lookups use the link/ path form, with the uid percent-encoded into one segment.
        Call<Medicamento> call = ApiClient.getInstance().createService(MedicamentoApi.class).getMedicamentoByUid(medicamentoUid);
        enqueue(call, callback);
    }
}
