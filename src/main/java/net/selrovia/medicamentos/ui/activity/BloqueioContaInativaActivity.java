/*
 * Block screen for accounts that cannot go on yet. An int from the intent chooses between a
 * data-update fragment and an e-mail confirmation fragment; only the latter gets the shared
 * AccountConfirmViewModel. Each time the screen resumes in data-update mode it checks the session
 * user, and once no update is needed it opens the main screen and closes itself.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.fragments.AtualizarDadosFragment;
import app.fragments.ConfirmacaoEmailFragment;

import app.viewmodel.AccountConfirmViewModel;

import repository.ServiceLocator;
import repository.UserRepository;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.viewmodel.factory.BloqueioContaInativaViewModelFactory;

import navigation.NavigatorHub;

import base.BaseActivity;

public class BloqueioContaInativaActivity extends BaseActivity {

	// 1 shows the data update screen, 2 the e-mail confirmation screen
	private int					tipoBloqueio;
	private AccountConfirmViewModel	viewModel;
	private NavigatorHub					navigator;

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace drops whatever fragment is in the container and tags the new one with its class
		// simple name.
		transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	private void showBloqueioFragment() {
		AtualizarDadosFragment fragment = new AtualizarDadosFragment();
		showFragment(fragment);
	}

	private void showDesbloqueioFragment() {
		ConfirmacaoEmailFragment fragment = new ConfirmacaoEmailFragment();
		// The confirmation fragment uses the activity's view model, so it must already exist;
		// onCreate builds it before this runs.
		fragment.setViewModel(viewModel);
		showFragment(fragment);
	}

	private void readIntent() {
		// A missing extra defaults to 1, so the data-update fragment is shown.
		tipoBloqueio = getIntent().getIntExtra("KeyType", 1);
	}

	private void showInitialFragment() {
		// Only 2 picks the confirmation fragment; every other value, including unexpected ones
		// such as 0 or 3, falls through to the data-update fragment.
		if (tipoBloqueio == 2) {
			showDesbloqueioFragment();
		} else {
			showBloqueioFragment();
		}
	}

	private void createViewModel(Bundle savedInstanceState) {
		UserRepository userRepository = ServiceLocator.getInstance().getUserRepository();
		// The activity and the saved state are passed to the factory along with the repository,
		// which lets the view model be rebuilt with its saved state.
		BloqueioContaInativaViewModelFactory factory = new BloqueioContaInativaViewModelFactory(this, savedInstanceState, userRepository);
		viewModel = new ViewModelProvider(this, factory).get(AccountConfirmViewModel.class);
	}

	// Goes to the device home screen instead of leaving back to a previous screen
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloqueio_conta_inativa);
		navigator = new NavigatorHub(this);
		readIntent();
		// The view model is created before the first fragment is shown, because
		// showDesbloqueioFragment hands it to the fragment.
		createViewModel(savedInstanceState);
		showInitialFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one after onCreate, so a user who
		// finished updating their data elsewhere leaves the block screen as soon as they come back
		// to it.
		if (tipoBloqueio == 1
				&& !MedicamentosApplication.getSessionManager().getUsuario().needUpdateData()) {
			navigator.accountNavigator.openMain();
			finish();
		}
	}
}
