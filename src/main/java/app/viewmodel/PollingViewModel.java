package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Timer;
import java.util.TimerTask;

import net.selrovia.medicamentos.model.Token;
import net.selrovia.medicamentos.model.error.ErrorResponse;

import app.repository.ResultCallback;
import repository.TokenRepository;

/**
 * Tries a token refresh once after intervalMillis and schedules another attempt after an error. A
 * success sets authenticated to true.
 */
public class PollingViewModel extends ViewModel {

    private final TokenRepository repository;
    private final long intervalMillis;

    private final Timer timer;

    private final MutableLiveData<Boolean> authenticated;
    private TimerTask task;
    private boolean enabled;
    private boolean timerCancelled;

    public PollingViewModel(TokenRepository repository, long intervalMillis) {
        this.repository = repository;
        this.intervalMillis = intervalMillis;

        // The Timer runs tasks on its own thread, so results are published with postValue.
        this.timer = new Timer();

        this.authenticated = new MutableLiveData<>();
        this.enabled = true;

        this.scheduleRefresh();
    }

    private void cancelTask() {
        TimerTask task = this.task;
        if (task != null) {
            task.cancel();
            this.task = null;
        }
    }

    private void refreshToken() {
        // When disabled, the attempt is dropped; setEnabled(true) schedules the next one.
        if (!enabled) {
            return;
        }

        repository.getToken(new ResultCallback<Token>() {
            @Override
            public void onError(ErrorResponse error) {
                // The task is cleared first because scheduleRefresh does nothing while a task
                // exists. The retry then waits a full interval.
                cancelTask();

                scheduleRefresh();
            }

            @Override
            public void onSuccess(Token result) {
                authenticated.postValue(true);
            }

            @Override
            public void onFinish() {}
        });
    }

    private void scheduleRefresh() {
        // At most one task is pending at a time, and none once cleared (the Timer is cancelled then).
        if (task != null || timerCancelled) {
            return;
        }

        // Runs once: the task cancels itself after the first refresh attempt
        task = new TimerTask() {
            @Override
            public void run() {
                refreshToken();
                cancelTask();
            }
        };

        // intervalMillis must be positive, because Timer rejects a non-positive period.
        this.timer.scheduleAtFixedRate(task, intervalMillis, intervalMillis);
    }

    @Override
    protected void onCleared() {
        cancelTask();
        // The Timer's thread lives until the Timer is cancelled.
        timerCancelled = true;
        timer.cancel();

        super.onCleared();
    }

    public LiveData<Boolean> getAuthenticated() {
        return authenticated;
    }

    /**
     * Enabling again schedules the next attempt, as one may have been dropped while disabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            scheduleRefresh();
        }
    }
}
