/*
 * Shows the activity_solicitacao_revisao layout; any behaviour beyond that comes from BaseActivity
 * and that layout.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import base.BaseActivity;

import net.selrovia.medicamentos.R;

public class SolicitacaoRevisaoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_revisao);
    }
}
