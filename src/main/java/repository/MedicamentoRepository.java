/*
 * Declares the callback-based medicine operations; each call returns nothing and delivers its
 * result through its ResultCallback, a Void one for setFavorito.
 */
package repository;

import app.repository.ResultCallback;

import java.util.Date;
import java.util.List;

import net.selrovia.medicamentos.model.Pesquisa;
import net.selrovia.medicamentos.model.medicamento.Bula;
import net.selrovia.medicamentos.model.medicamento.BulaTipo;
import net.selrovia.medicamentos.model.medicamento.Medicamento;

/**
 * Medicines: search, details, leaflets, favourites, laboratory lists and the dated feeds.
 */
public interface MedicamentoRepository {

    /**
     * The two feed calls are keyed by a Date rather than by a page.
     */
    void fetchUpdatedMedicamentos(Date lastTimestamp, ResultCallback<List<Medicamento>> callback);

    void fetchNovos(Date lastTimestamp, ResultCallback<List<Medicamento>> callback);

    void searchMedicamentos(Pesquisa pesquisa, ResultCallback<List<Medicamento>> callback);

    /**
     * Paged lists take a page index and a page size; a laboratory's list can be addressed by id or
     * by uid.
     */
    void listByLaboratorio(long laboratorioId, int page, int perPage, ResultCallback<List<Medicamento>> callback);

    void listByLaboratorioUid(String uid, int page, int perPage, ResultCallback<List<Medicamento>> callback);

    /**
     * A leaflet is chosen by the medicine id together with its BulaTipo.
     */
    void getBula(long medicamentoId, BulaTipo bulaTipo, ResultCallback<Bula> callback);

    void getMedicamento(long medicamentoId, ResultCallback<Medicamento> callback);

    void listFavoritos(int page, int perPage, ResultCallback<List<Medicamento>> callback);

    void setFavorito(long medicamentoId, boolean favorito, ResultCallback<Void> callback);

    void getMedicamentoByUid(String medicamentoUid, ResultCallback<Medicamento> callback);
}
