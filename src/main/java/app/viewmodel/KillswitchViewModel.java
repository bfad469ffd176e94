/*
 * Holds a title and message for a killswitch screen and, on dispatch, fires one of two events,
 * chosen by the KillswitchType given at construction.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.model.LiveEvent;
import net.selrovia.medicamentos.model.MutableLiveEvent;

public class KillswitchViewModel extends ViewModel {
	private final MutableLiveEvent<Void> soEvent;
	private final MutableLiveEvent<Void> appEvent;
	private final MutableLiveData<String> title;
	private final MutableLiveData<String> message;
	private final KillswitchType type;

	public KillswitchViewModel(String title, String message, KillswitchType type) {
		this.title = new MutableLiveData<>();
		this.message = new MutableLiveData<>();
		this.soEvent = new MutableLiveEvent<>();
		this.appEvent = new MutableLiveEvent<>();
		// postValue queues the values for the main thread, so observers see them once that post
		// runs rather than during construction.
		this.title.postValue(title);
		this.message.postValue(message);
		this.type = type;
	}

	public void dispatch() {
		// SO fires soEvent and APP fires appEvent; any other type, null included, fires nothing.
		if (type == KillswitchType.SO) {
			soEvent.call();
		} else if (type == KillswitchType.APP) {
			appEvent.call();
		}
	}

	public LiveEvent<Void> getAppEvent() {
		return appEvent;
	}

	public LiveEvent<Void> getSoEvent() {
		return soEvent;
	}

	public LiveData<String> getMessage() {
		return message;
	}

	public LiveData<String> getTitle() {
		return title;
	}
}
