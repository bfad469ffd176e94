/*
 * Fetches a Token with a body-less GET on a fixed path under the base URL and reports it through
 * the shared enqueue callback flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.Call;
import retrofit2.http.GET;

import app.repository.ResultCallback;
import repository.TokenRepository;

import net.selrovia.medicamentos.model.Token;

public class TokenServerSource extends BaseServerSource implements TokenRepository {

    private interface TokenApi {
        @GET("JzKlKpSV62DMMb91boeC3tbYB2boUZPr")
        Call<Token> getToken();
    }

    @Override
    public void getToken(ResultCallback<Token> callback) {
        Call<Token> call = ApiClient.getInstance().createService(TokenApi.class).getToken();
        enqueue(call, callback);
    }
}
