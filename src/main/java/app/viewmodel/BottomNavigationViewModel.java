/*
 * Keeps the bottom navigation's selected item and a badge count of unread notifications.
 * setNotifications and removeByType both change the stored list and then call recalculate, which
 * sums the list into unreadCount. The selected item is only stored and compared here. Nothing in
 * this class derives it from the notifications.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.selrovia.medicamentos.model.DashboardNotificacao;
import net.selrovia.medicamentos.model.TipoNotificacao;

import app.persist.Persisted;

/**
 * count holds the selected item id, set from outside (the field name is its saved-state key),
 * and unreadCount is derived from the notifications.
 */
public class BottomNavigationViewModel extends BaseViewModel {

    @Persisted
    private final MutableLiveData<Integer> count;
    @Persisted
    private final MutableLiveData<Integer> unreadCount;
    /**
     * Never null, because it starts empty and setNotifications ignores null.
     */
    @Persisted
    private List<DashboardNotificacao> notifications;

    public BottomNavigationViewModel(int selectedItemId) {
        this.count = new MutableLiveData<>();
        this.unreadCount = new MutableLiveData<>();
        this.notifications = new ArrayList<>();

        // Set with setValue so that getValue is already non-null when setSelectedItemId unboxes it
        // for comparison. This needs construction on the main thread.
        this.count.setValue(selectedItemId);
    }

    // Counted notifications add their quantity, news items count once each
    private void recalculate() {
        int count = 0;

        for (DashboardNotificacao notificacao : notifications) {
            // getTipo() must be non-null. Types not listed add nothing. For example, NOVO with 3,
            // SOLICITACAO with 2 and two NOVIDADE give 3+2+1+1 = 7.
            switch (notificacao.getTipo()) {
                case NOVO:
                case ATUALIZADO:
                case SOLICITACAO:
                    count += notificacao.getQuantidade();
                    break;
                case NOVIDADE:
                    count++;
                    break;
                default:
                    break;
            }
        }

        // postValue lets the recount run off the main thread. Observers receive the new count
        // later, on the main thread.
        this.unreadCount.postValue(count);
    }

    public LiveData<Integer> getUnreadCount() {
        return this.unreadCount;
    }

    /**
     * Returns count, the field that holds the selected item id.
     */
    public LiveData<Integer> getSelectedItemId() {
        return count;
    }

    public void removeByType(TipoNotificacao type) {
        // Removes from the stored list in place. That list is the caller's own from
        // setNotifications, so it must be mutable.
        ListIterator<DashboardNotificacao> iterator = notifications.listIterator();

        while (iterator.hasNext()) {
            DashboardNotificacao notificacao = iterator.next();

            // Enum constants are compared by identity. For example, removing NOVIDADE from [NOVO
            // with 3, NOVIDADE, NOVIDADE] leaves [NOVO with 3] and an unread count of 3.
            if (notificacao.getTipo() == type) {
                iterator.remove();
            }
        }

        this.recalculate();
    }

    public void setSelectedItemId(int selectedItemId) {
        // Posts only when the value differs from the current one.
        if (this.count.getValue() != selectedItemId) {
            this.count.postValue(selectedItemId);
        }
    }

    public void setNotifications(List<DashboardNotificacao> notifications) {
        // A null list keeps the current notifications, but the unread count is still recalculated.
        if (notifications != null) {
            this.notifications = notifications;
        }

        this.recalculate();
    }
}
