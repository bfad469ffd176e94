package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.net.ConnectException;

import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorType;

public class ErrorMapperTest {

    @Test
    public void bodyWithMessagesKeepsSystemAndFieldErrors() {
        ErrorResponse error = ErrorMapper.fromBody("{\"message\":{\"system\":{\"title\":\"Cadastro\",\"message\":\"E-mail já cadastrado.\"},"
                + "\"model\":[{\"field\":\"email\",\"errors\":[\"Já existe uma conta com este e-mail.\"]}]}}");
        assertEquals("E-mail já cadastrado.", error.getErrorMessage().getErrorSystem().getMessage());
        assertEquals("email", error.getFirstErrorSystem().getTitle());
        assertEquals("Já existe uma conta com este e-mail.", error.getFirstErrorSystem().getMessage());
        assertNull(error.getErrorType());
    }

    @Test
    public void updateRequiredBodyNamesItsTypeAndKind() {
        ErrorResponse error = ErrorMapper.fromBody("{\"message\":{\"system\":{\"message\":\"Atualize o sistema.\",\"errors\":[5]}},\"errorType\":\"426\"}");
        assertEquals(ErrorType.UPDATE_REQUIRED, error.getErrorType());
        assertEquals(KillswitchType.SO, KillswitchType.getTypeFrom(error.getErrorMessage().getErrorSystem()));
    }

    @Test
    public void failedConnectionIsNoConnectionWithAMessage() {
        ErrorResponse error = ErrorMapper.fromThrowable(new ConnectException("Failed to connect"));
        assertEquals(ErrorType.NO_CONNECTION, error.getErrorType());
        assertNotNull(error.getErrorMessage().getErrorSystem().getMessage());
    }

    @Test(expected = RuntimeException.class)
    public void emptyBodyThrowsSoTheThrowableIsReported() {
        ErrorMapper.fromBody(null);
    }
}
