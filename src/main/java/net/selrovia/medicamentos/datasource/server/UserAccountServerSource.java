/*
 * Maps account operations onto REST calls: profile create and update send a Usuario body, while
 * email, password and confirmation changes go as form fields. Each method builds a service proxy
 * through ApiClient and passes the call to the shared enqueue flow, so results and failures arrive
 * as ResultCallback events.
 */
package net.selrovia.medicamentos.datasource.server;

import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PATCH;
import retrofit2.http.Body;
import retrofit2.http.Query;

import app.repository.ResultCallback;
import repository.UserRepository;

import java.util.List;

import retrofit2.Call;

import net.selrovia.medicamentos.model.ConfirmacaoConta;
import net.selrovia.medicamentos.model.usuario.AlterarSenha;
import net.selrovia.medicamentos.model.usuario.Profissao;
import net.selrovia.medicamentos.model.usuario.Usuario;

public class UserAccountServerSource extends BaseServerSource implements UserRepository {

    private interface UserAccountApi {

        @FormUrlEncoded
        @POST("usuario/alterar_email")
        Call<Usuario> changeEmail(@Field("email") String email);

        @FormUrlEncoded
        @POST("usuario/alterar_senha")
        Call<Usuario> changeSenha(@Field("senha_anterior") String senhaAntiga, @Field("senha") String senhaNova);

        /**
         * The empty string from createGuest still goes through the converter and is sent as the
         * request body.
         */
        @POST("usuario/create_guest")
        Call<Usuario> createGuest(@Body String extra);

        @POST("usuario")
        Call<Usuario> createUsuario(@Body Usuario usuario);

        @GET("profissoes")
        Call<List<Profissao>> fetchProfissoes();

        /**
         * PATCH sends the whole Usuario as converted by the converter; createUsuario uses POST on
         * the same path.
         */
        @PATCH("usuario")
        Call<Usuario> updateUsuario(@Body Usuario usuario);

        /**
         * The uid goes out as t1 and the token as t2, giving ?t1=<uid>&t2=<token>.
         */
        @GET("usuario/ativacao")
        Call<Usuario> activateUsuario(@Query("t1") String uid, @Query("t2") String token);

        @GET("usuario/email_confirmado")
        Call<ConfirmacaoConta> fetchEmailConfirmacao();

        @FormUrlEncoded
        @POST("usuario/enviar_email_confirmacao")
        Call<Void> sendEmailConfirmacao(@Field("extra") String extra);

        @DELETE("usuario")
        Call<Void> deleteUsuario();

    }

    @Override
    public void fetchEmailConfirmacao(ResultCallback<ConfirmacaoConta> callback) {
        Call<ConfirmacaoConta> call = ApiClient.getInstance().createService(UserAccountApi.class).fetchEmailConfirmacao();
        enqueue(call, callback);
    }

    @Override
    public void createUsuario(Usuario usuario, ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UserAccountApi.class).createUsuario(usuario);
        enqueue(call, callback);
    }

    @Override
    public void updateUsuario(Usuario usuario, ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UserAccountApi.class).updateUsuario(usuario);
        enqueue(call, callback);
    }

    @Override
    public void changeSenha(AlterarSenha alterarSenha, ResultCallback<Usuario> callback) {
        UserAccountApi service = ApiClient.getInstance().createService(UserAccountApi.class);
        // The current password maps to senha_anterior and the new one to senha; a null
        // alterarSenha throws here before any request exists.
        Call<Usuario> call = service.changeSenha(alterarSenha.getSenhaAtual(), alterarSenha.getSenhaNova());
        enqueue(call, callback);
    }

    @Override
    public void changeEmail(String email, ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UserAccountApi.class).changeEmail(email);
        enqueue(call, callback);
    }

    @Override
    public void activateUsuario(String uid, String token, ResultCallback<Usuario> callback) {
        UserAccountApi service = ApiClient.getInstance().createService(UserAccountApi.class);
        Call<Usuario> call = service.activateUsuario(uid, token);
        enqueue(call, callback);
    }

    @Override
    public void sendEmailConfirmacao(ResultCallback<Void> callback) {
        Call<Void> call = ApiClient.getInstance().createService(UserAccountApi.class).sendEmailConfirmacao("");
        enqueue(call, callback);
    }

    @Override
    public void deleteUsuario(ResultCallback<Void> callback) {
        // The DELETE carries no body or parameters; on success the callback receives null because
        // the type is Void.
        Call<Void> call = ApiClient.getInstance().createService(UserAccountApi.class).deleteUsuario();
        enqueue(call, callback);
    }

    @Override
    public void createGuest(ResultCallback<Usuario> callback) {
        Call<Usuario> call = ApiClient.getInstance().createService(UserAccountApi.class).createGuest("");
        enqueue(call, callback);
    }

    @Override
    public void fetchProfissoes(ResultCallback<List<Profissao>> callback) {
        Call<List<Profissao>> call = ApiClient.getInstance().createService(UserAccountApi.class).fetchProfissoes();
        enqueue(call, callback);
    }
}
