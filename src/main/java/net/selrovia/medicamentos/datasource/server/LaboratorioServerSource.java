/*
 * Looks up a Laboratorio either by numeric id or by uid, two GETs on the laboratorios path, each
 * routed through the shared enqueue flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.GET;
import retrofit2.http.Path;

import repository.LaboratorioRepository;
import app.repository.ResultCallback;

import retrofit2.Call;

import net.selrovia.medicamentos.model.Laboratorio;

public class LaboratorioServerSource extends BaseServerSource implements LaboratorioRepository {

    private interface LaboratorioApi {

        @GET("laboratorios/{id}")
        Call<Laboratorio> getLaboratorio(@Path("id") long id);

        /**
         * Retrofit percent-encodes the uid, so a '/' in it stays inside the single path segment
         * after link/.
         */
        @GET("laboratorios/link/{uid}")
        Call<Laboratorio> getLaboratorioByUid(@Path("uid") String uid);

    }

    @Override
    public void getLaboratorio(long id, ResultCallback<Laboratorio> callback) {
        Call<Laboratorio> call = ApiClient.getInstance().createService(LaboratorioApi.class).getLaboratorio(id);
        enqueue(call, callback);
    }

    @Override
    public void getLaboratorioByUid(String uid, ResultCallback<Laboratorio> callback) {
        Call<Laboratorio> call = ApiClient.getInstance().createService(LaboratorioApi.class).getLaboratorioByUid(uid);
        enqueue(call, callback);
    }
}
