/*
 * Shows the activity_meus_dados layout; any behaviour beyond that comes from BaseActivity and that
 * layout.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import base.BaseActivity;

import net.selrovia.medicamentos.R;

public class MeusDadosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_dados);
    }
}
