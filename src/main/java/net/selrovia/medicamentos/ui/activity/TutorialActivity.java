/*
 * Shows the tutorial layout and records the TUTORIAL screen in the application's analytics every
 * time onCreate runs, including after recreation.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import app.analytics.ScreenName;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;

import base.BaseActivity;

public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.TUTORIAL);
    }
}
