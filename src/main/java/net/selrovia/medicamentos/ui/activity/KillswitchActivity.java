/*
 * Shows a blocking screen that asks for an update. onCreate reads a title, message and kill type
 * from the launching intent, builds a KillswitchViewModel from them and hands it to the
 * KillswitchFragment in the layout. The activity then listens for the view model's two events. The
 * app event logs an "Atualizar app" redirect and opens the app update. The system event logs
 * "Atualizar OS" and opens the system update.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.KillswitchViewModel;

import factory.KillswitchViewModelFactory;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.KillswitchType;
import net.selrovia.medicamentos.ui.fragment.KillswitchFragment;

import navigation.NavigatorHub;

import base.BaseActivity;

public class KillswitchActivity extends BaseActivity {

    /**
     * Intent extra keys that a launcher must use. readIntentExtras reads title and message as
     * strings and the kill type as a Serializable KillswitchType.
     */
    public static String KEY_TITLE = "KeyTitle";
    public static String KEY_MESSAGE = "KeyMessage";
    public static String KEY_KILL_TYPE = "KeyKillType";

    private String title;
    private String message;
    private KillswitchType killType;

    private KillswitchViewModel killswitchViewModel;
    private NavigatorHub navigator;

    /**
     * Runs when the view model's app event emits. It uses navigator, so it relies on onCreate
     * assigning navigator before observeViewModel registers it.
     */
    private final Observer<Void> updateAppObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.ATUALIZACAO_NECESSARIA, EventCategory.REDIRECIONAMENTO_EXTERNO, "Atualizar app");
            navigator.messageNavigator.openAppUpdate();
        }
    };

    private final Observer<Void> updateOsObserver = new Observer<Void>() {
        @Override
        public void onChanged(Void aVoid) {
            MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.ATUALIZACAO_NECESSARIA, EventCategory.REDIRECIONAMENTO_EXTERNO, "Atualizar OS");
            navigator.messageNavigator.openSystemUpdate();
        }
    };

    private void readIntentExtras() {
        title = getIntent().getStringExtra(KEY_TITLE);
        message = getIntent().getStringExtra(KEY_MESSAGE);
        // Each extra is null when absent, and is passed on to KillswitchViewModelFactory as is.
        killType = (KillswitchType) getIntent().getSerializableExtra(KEY_KILL_TYPE);
    }

    private void observeViewModel() {
        killswitchViewModel.getAppEvent().observe(this, updateAppObserver);
        killswitchViewModel.getSoEvent().observe(this, updateOsObserver);
    }

    private void attachFragment() {
        // Looked up after setContentView so that the fragment declared in activity_killswitch
        // already exists. If no fragment is found, the view model is simply not passed on.
        final KillswitchFragment killSwitchFragment = (KillswitchFragment) getSupportFragmentManager().findFragmentById(R.id.killswitch_fragment);
        if (killSwitchFragment != null) {
            killSwitchFragment.setViewModel(killswitchViewModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_killswitch);
        readIntentExtras();

        // Must be created before observeViewModel, because both observers dereference navigator as
        // soon as an event arrives.
        navigator = new NavigatorHub(this);

        // KillswitchViewModelFactory serves as the ViewModelProvider factory, so readIntentExtras must run
        // before this line.
        final KillswitchViewModelFactory killswitchViewModelFactory = new KillswitchViewModelFactory(title, message, killType);
        // The view model is scoped to this activity, so a recreated activity gets the existing
        // instance back and the factory's arguments only matter the first time.
        killswitchViewModel = new ViewModelProvider(this, killswitchViewModelFactory).get(KillswitchViewModel.class);

        attachFragment();
        observeViewModel();

        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.ATUALIZACAO_NECESSARIA);
    }
}
