/*
 * Drives the home screen's e-mail confirmation prompt. The constructor decides once whether to
 * raise emailUnverified, and the screen answers through the accept or decline method. Accepting
 * clears the prompt, sets sending and asks the repository to resend. The shared callback then sets
 * confirmationResent or error and clears sending. The dismiss methods reset confirmationResent and
 * error so that a dialog already shown is not raised again.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.usuario.Usuario;

import app.persist.Persisted;
import app.repository.ResultCallback;
import repository.UserRepository;

/**
 * The home screen's e-mail prompt. On the first login of a registered user whose e-mail is not
 * confirmed it asks to resend the confirmation; accepting resends it and then reports
 * confirmationResent. sending tracks the request.
 */
public class HomeViewModel extends BaseViewModel {

    private final UserRepository repository;

    /**
     * These three carry the dialog state across a restore. sending is not persisted, so a restored
     * model starts with no sending value.
     */
    @Persisted
    private final MutableLiveData<Boolean> emailUnverified;
    @Persisted
    private final MutableLiveData<Boolean> confirmationResent;
    @Persisted
    private final MutableLiveData<ErrorResponse> error;
    private final MutableLiveData<Boolean> sending;

    /**
     * One callback instance is reused for every resend request and reports through the shared
     * LiveData fields.
     */
    private final ResultCallback<Void> resendCallback = new ResultCallback<Void>() {
        @Override
        public void onStart() {
            notifyListener();
        }

        @Override
        public void onSuccess(Void result) {
            confirmationResent.setValue(true);
        }

        @Override
        public void onError(ErrorResponse response) {
            error.setValue(response);
        }

        @Override
        public void onFinish() {
            // sending goes back to false only here, after the result has been delivered.
            sending.setValue(false);
        }
    };

    /**
     * A restored ViewModel takes the prompt's state from its persisted fields instead.
     */
    public HomeViewModel(UserRepository repository, Usuario usuario, boolean firstLogin, boolean isRestoringState) {
        this.repository = repository;
        this.emailUnverified = new MutableLiveData<>();
        this.confirmationResent = new MutableLiveData<>();
        this.error = new MutableLiveData<>();
        this.sending = new MutableLiveData<>();
        // The prompt is raised only when every condition holds: not restoring, first login, and a
        // non-null non-visitor user whose e-mail is unconfirmed. Otherwise emailUnverified keeps
        // no value, for example for a visitor.
        if (!isRestoringState && firstLogin && usuario != null && !usuario.isVisitante()
                && !usuario.isEmailConfirmado()) {
            emailUnverified.setValue(true);
        }
    }

    public void onUnverifiedEmailAccepted() {
        // The prompt is cleared before the request starts, so it does not reappear while sending.
        emailUnverified.setValue(false);
        sending.setValue(true);
        repository.sendEmailConfirmacao(resendCallback);
    }

    public void onUnverifiedEmailDeclined() {
        emailUnverified.setValue(false);
    }

    public void onConfirmationDismissed() {
        confirmationResent.setValue(false);
    }

    public void onErrorDismissed() {
        error.setValue(null);
    }

    public LiveData<Boolean> getEmailUnverified() {
        return emailUnverified;
    }

    public LiveData<Boolean> getConfirmationResent() {
        return confirmationResent;
    }

    public LiveData<Boolean> getSending() {
        return sending;
    }

    public LiveData<ErrorResponse> getError() {
        return error;
    }
}
