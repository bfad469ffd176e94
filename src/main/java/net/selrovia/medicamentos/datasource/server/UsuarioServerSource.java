/*
 * Handles sign-in, guest sign-in and password recovery, each sent as a form-encoded POST and
 * reported through the shared enqueue flow.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

import app.repository.ResultCallback;
import repository.UsuarioRepository;

import retrofit2.Call;

import net.selrovia.medicamentos.model.usuario.Usuario;

public class UsuarioServerSource extends BaseServerSource implements UsuarioRepository {

    private interface UsuarioApi {

        @FormUrlEncoded
        @POST("usuario/recuperar_senha")
        Call<Void> recoverPassword(@Field("email") String email);

        @FormUrlEncoded
        @POST("usuario/login_guest")
        Call<Usuario> loginGuest(@Field("codigo") String codigo);

        /**
         * Both fields are form encoded, so a value containing a space or '&' is percent-encoded in
         * the body rather than splitting the field list.
         */
        @FormUrlEncoded
        @POST("usuario/login")
        Call<Usuario> login(@Field("email") String email, @Field("senha") String senha);

    }

    @Override
    public void loginGuest(String codigo, ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UsuarioApi.class).loginGuest(codigo);
        enqueue(call, callback);
    }

    @Override
    public void login(String email, String senha, ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UsuarioApi.class).login(email, senha);
        enqueue(call, callback);
    }

    @Override
    public void recoverPassword(String email, ResultCallback<Void> callback) {
        // Success carries no body here: the Void type means onSuccess receives null, so the caller
        // learns only that the server answered with a 2xx status.
        Call<Void> call = ApiClient.getInstance().createService(UsuarioApi.class).recoverPassword(email);
        enqueue(call, callback);
    }
}
