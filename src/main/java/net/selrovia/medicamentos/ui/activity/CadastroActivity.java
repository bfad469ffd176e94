/*
 * Sign-up screen; it only inflates its layout and adds no logic of its own.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;

import net.selrovia.medicamentos.R;

import base.BaseActivity;

public class CadastroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastro);
	}
}
