/*
 * Shows the activity_sugestoes layout and adds nothing to creation beyond what BaseActivity does.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import net.selrovia.medicamentos.R;

import base.BaseActivity;

public class SugestoesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugestoes);
    }
}
