package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.repository.ResultCallback;

import net.selrovia.medicamentos.AppTest;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import security.PasswordHasher;

public class ServiceLocatorTest extends AppTest {

    @Test
    public void loginGoesThroughTheRepositoryToTheApiAndBack() {
        AtomicReference<Usuario> user = new AtomicReference<>();
        AtomicReference<ErrorResponse> error = new AtomicReference<>();
        ServiceLocator.getInstance().getUsuarioRepository().login("ana@exemplo.com", PasswordHasher.hash("senha123"),
                new ResultCallback<Usuario>() {
                    @Override
                    public void onSuccess(Usuario result) {
                        user.set(result);
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        error.set(response);
                    }
                });
        waitFor(() -> user.get() != null || error.get() != null);
        assertNull(error.get());
        assertEquals("ana@exemplo.com", user.get().getEmail());
    }
}
