/*
 * A plain screen that only inflates activity_license after BaseActivity's setup, with no state or
 * behaviour of its own.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import net.selrovia.medicamentos.R;

import base.BaseActivity;

public class LicencasCodigoAbertoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
    }
}
