/*
 * Shows a maintenance screen while PollingViewModel polls using the token repository with a period
 * of 60000 given to its factory. When the view model's authenticated LiveData emits true, the
 * activity finishes. Polling is switched on in onResume and off in onPause, so it only runs while
 * the screen is in the foreground. Back sends the user to the device home screen instead of
 * leaving this activity.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.ScreenName;

import base.BaseActivity;

import factory.PollingViewModelFactory;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import repository.ServiceLocator;
import repository.TokenRepository;

import app.viewmodel.PollingViewModel;

public class ManutencaoActivity extends BaseActivity {
    private PollingViewModel maintenanceViewModel;

    /**
     * Starts the launcher's home intent instead of calling super. This activity stays in place and
     * can only be closed by a true polling result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only a true value finishes the activity; false keeps the screen up and polling continues.
     */
    private void onMaintenanceStatus(Boolean authenticated) {
        if (authenticated) {
            finish();
        }
    }

    private final Observer<Boolean> maintenanceObserver = authenticated -> onMaintenanceStatus(authenticated);

    private void observeMaintenance() {
        maintenanceViewModel.getAuthenticated().observe(this, maintenanceObserver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manutencao);
        TokenRepository tokenRepository = ServiceLocator.getInstance().getTokenRepository();
        PollingViewModelFactory factory = new PollingViewModelFactory(tokenRepository, 60000L);
        this.maintenanceViewModel = new ViewModelProvider(this, factory).get(PollingViewModel.class);
        observeMaintenance();
        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.SERVIDOR_EM_MANUTENCAO);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground. onResume turns it back on.
        this.maintenanceViewModel.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.maintenanceViewModel.setEnabled(true);
    }
}
