/*
 * Holds the signed-in user in memory and mirrors it as JSON in a private preferences file. The
 * constructor reads the stored JSON back, saveUsuario writes it and clearSession removes it, so
 * memory and file stay in step.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

import net.selrovia.medicamentos.model.usuario.Usuario;

import util.GsonProvider;
import util.StringUtils;

/**
 * The signed-in user, kept in its own preferences file so that it outlives PrefStore.clearAll and
 * the next start signs in again with it.
 */
public class SessionManager {

    private static final String KEY_USUARIO = "usuario";

    private final SharedPreferences prefs;
    private Usuario usuario;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("Sessao", Context.MODE_PRIVATE);
        // With nothing stored the string is null and Gson returns null, so a fresh install starts
        // signed out.
        usuario = GsonProvider.get().fromJson(prefs.getString(KEY_USUARIO, null), Usuario.class);
    }

    /**
     * Null when nobody is signed in.
     */
    public Usuario getUsuario() {
        return usuario;
    }

    /**
     * The API never sends the password back, so the account keeps the one it signed in with and
     * the next start signs in again.
     */
    public void saveUsuario(Usuario usuario) {
        // The old password is carried over only when the same codigo comes back without one; a
        // different account or a first save keeps what arrived.
        if (usuario.getSenha() == null && this.usuario != null && StringUtils.isEqual(this.usuario.getCodigo(), usuario.getCodigo())) {
            usuario.setSenha(this.usuario.getSenha());
        }
        this.usuario = usuario;
        // apply writes in the background, but the field is already updated, so getUsuario sees the
        // change at once.
        prefs.edit().putString(KEY_USUARIO, GsonProvider.get().toJson(usuario)).apply();
    }

    public void clearSession() {
        usuario = null;
        prefs.edit().remove(KEY_USUARIO).apply();
    }

    /**
     * A user the API handed back can be signed in only when it has a codigo.
     */
    public boolean validate(Usuario usuario) {
        // Only the codigo is checked; other fields may still be null.
        return usuario != null && usuario.getCodigo() != null;
    }
}
