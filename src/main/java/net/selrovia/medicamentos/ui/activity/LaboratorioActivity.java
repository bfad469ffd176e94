/*
 * A plain screen that only inflates activity_laboratorio on top of BaseActivity's setup, with no
 * state or logic of its own.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import net.selrovia.medicamentos.R;

import base.BaseActivity;

public class LaboratorioActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_laboratorio);
    }

}
