/*
 * Checks how ErrorMapper turns server error bodies and throwables into ErrorResponse values. Field
 * errors are kept beside the system message, an update-required type starts the killswitch
 * activity, a connection failure becomes no connection with a message, and a null body throws. It
 * runs under Robolectric because mapping can start an activity through the application context.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;

import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.error.ErrorType;
import net.selrovia.medicamentos.ui.activity.KillswitchActivity;

@RunWith(RobolectricTestRunner.class)
public class ErrorMapperTest {

    @Test
    public void bodyWithMessagesKeepsSystemAndFieldErrors() {
        ErrorResponse error = ErrorMapper.fromBody("{\"message\":{\"system\":{\"title\":\"Cadastro\",\"message\":\"E-mail já cadastrado.\"},"
                + "\"model\":[{\"field\":\"email\",\"errors\":[\"Já existe uma conta com este e-mail.\"]}]}}");
        assertEquals("E-mail já cadastrado.", error.getErrorMessage().getErrorSystem().getMessage());
        // The first field error comes back as a system error whose title is the field name and
        // whose message is that field's first error text.
        assertEquals("email", error.getFirstErrorSystem().getTitle());
        assertEquals("Já existe uma conta com este e-mail.", error.getFirstErrorSystem().getMessage());
        // A body without errorType leaves the type null.
        assertNull(error.getErrorType());
    }

    @Test
    public void updateRequiredOpensTheForcedUpdateOfItsKind() {
        ErrorResponse error = ErrorMapper.fromBody("{\"message\":{\"system\":{\"message\":\"Atualize o sistema.\",\"errors\":[5]}},\"errorType\":\"426\"}");
        // The errorType 426 in the body maps to UPDATE_REQUIRED.
        assertEquals(ErrorType.UPDATE_REQUIRED, error.getErrorType());
        // Mapping the body alone starts the activity, read back here from the application's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KillswitchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(KillswitchType.SO, started.getSerializableExtra(KillswitchActivity.KEY_KILL_TYPE));
        // The system message passes through unchanged as the killswitch message.
        assertEquals("Atualize o sistema.", started.getStringExtra(KillswitchActivity.KEY_MESSAGE));
    }

    @Test
    public void failedConnectionIsNoConnectionWithAMessage() {
        ErrorResponse error = ErrorMapper.fromThrowable(new ConnectException("Failed to connect"));
        assertEquals(ErrorType.NO_CONNECTION, error.getErrorType());
        // Only the presence of a message is checked, not its wording.
        assertNotNull(error.getErrorMessage().getErrorSystem().getMessage());
    }

    @Test(expected = RuntimeException.class)
    public void emptyBodyThrowsSoTheThrowableIsReported() {
        // A null body throws instead of yielding an empty response.
        ErrorMapper.fromBody(null);
    }
}
