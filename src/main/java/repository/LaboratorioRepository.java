/*
 * Looks up one Laboratorio, either by numeric id or by uid string, and delivers it through the
 * callback.
 */
package repository;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.model.Laboratorio;

/**
 * Laboratories by id or by the uid of their link.
 */
public interface LaboratorioRepository {

    void getLaboratorio(long id, ResultCallback<Laboratorio> callback);

    void getLaboratorioByUid(String uid, ResultCallback<Laboratorio> callback);
}
