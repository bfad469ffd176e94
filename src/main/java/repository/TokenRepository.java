/*
 * Fetches a single Token and hands it to the given ResultCallback.
 */
package repository;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.model.Token;

/**
 * The API token, which answers only while the API is up.
 */
public interface TokenRepository {

    void getToken(ResultCallback<Token> callback);
}
