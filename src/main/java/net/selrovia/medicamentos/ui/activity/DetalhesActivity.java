/*
 * Hosts the details fragment declared in its layout and sets that fragment's toolbar title to the
 * name of the medicine passed in the intent.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.Medicamento;
import net.selrovia.medicamentos.ui.fragment.DetalhesFragment;

import base.BaseActivity;

public class DetalhesActivity extends BaseActivity {

	private Medicamento	medicamento;

	private void readIntent() {
		Intent intent = getIntent();
		medicamento = (Medicamento) intent.getSerializableExtra("KeyMedicamento");
	}

	private void updateFragmentName() {
		// The fragment comes from the inflated layout, so this only works after setContentView; if
		// it is not found, the title is left unchanged.
		DetalhesFragment detalhesFragment = (DetalhesFragment) getSupportFragmentManager().findFragmentById(R.id.detalhes_fragment);
		if (detalhesFragment != null) {
			// Assumes a medicine was passed; readIntent casts the extra without a check.
			detalhesFragment.setToolbarTitle(medicamento.getNome());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalhes);
		updateFragmentName();
	}
}
