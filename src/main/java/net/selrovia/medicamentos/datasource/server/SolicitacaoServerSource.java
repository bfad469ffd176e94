/*
 * Submits new-medicine requests and revisions as POST bodies, each serialized by the converter
 * configured in ApiClient, with success reported as a Void result through the shared enqueue flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.POST;

import repository.SolicitacaoRepository;
import app.repository.ResultCallback;

import retrofit2.Call;
import retrofit2.http.Body;

import net.selrovia.medicamentos.model.RevisaoMedicamento;
import net.selrovia.medicamentos.model.SolicitacaoMedicamento;

public class SolicitacaoServerSource extends BaseServerSource implements SolicitacaoRepository {

    private interface SolicitacaoApi {

        @POST("solicitacao/novo")
        Call<Void> createSolicitacao(@Body SolicitacaoMedicamento solicitacao);

        @POST("solicitacao/revisao")
        Call<Void> createRevisao(@Body RevisaoMedicamento revisao);

    }

    @Override
    public void createRevisao(RevisaoMedicamento revisao, ResultCallback<Void> callback) {
        // Retrofit rejects a null revisao as a body value, and success passes null to onSuccess
        // because the response type is Void.
        Call<Void> call = ApiClient.getInstance().createService(SolicitacaoApi.class).createRevisao(revisao);
        enqueue(call, callback);
    }

    @Override
    public void createSolicitacao(SolicitacaoMedicamento solicitacao, ResultCallback<Void> callback) {
        Call<Void> call = ApiClient.getInstance().createService(SolicitacaoApi.class).createSolicitacao(solicitacao);
        enqueue(call, callback);
    }
}
