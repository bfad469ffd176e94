/*
 * Two write calls that send a RevisaoMedicamento or a SolicitacaoMedicamento and report completion
 * through a callback typed Void, so no result value comes back.
 */
package repository;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.model.RevisaoMedicamento;
import net.selrovia.medicamentos.model.SolicitacaoMedicamento;

/**
 * Requests for a new medicine and for a review of a medicine's data.
 */
public interface SolicitacaoRepository {

    void createRevisao(RevisaoMedicamento revisao, ResultCallback<Void> callback);

    void createSolicitacao(SolicitacaoMedicamento solicitacao, ResultCallback<Void> callback);
}
