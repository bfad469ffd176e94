/*
 * Activates an account from data passed in the launching intent. The intent's AtivacaoConta goes
 * into the view model factory, and the screen then reacts to the view model's two LiveData
 * streams. A user that passes session validation is saved to the session and the screen opens the
 * main screen. Any other user sends the screen back to login. An error swaps the content for an
 * empty-state view, and its retry action runs the activation again.
 */
package net.selrovia.medicamentos.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import app.viewmodel.AtivacaoViewModel;

import factory.AtivacaoViewModelFactory;

import repository.ServiceLocator;
import repository.UserRepository;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.AtivacaoConta;
import net.selrovia.medicamentos.model.error.ErrorResponse;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.usuario.Usuario;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import helper.EmptyStateFactory;
import helper.SessionManager;

import navigation.NavigatorHub;

import base.BaseActivity;

import listener.ActionCallback;

public class AtivacaoContaActivity extends BaseActivity {

	private AtivacaoConta ativacaoConta;
	private View contentLayout;
	private EmptyView emptyView;
	private SessionManager usuarioManager;
	private AtivacaoViewModel viewModel;
	private NavigatorHub navigator;

	private void readIntent() {
		// Reads the activation payload; it is cast without a check, and createViewModel hands it
		// to the factory, so this must run first.
		ativacaoConta = (AtivacaoConta) getIntent().getSerializableExtra("KeyAtivacaoConta");
	}

	/**
	 * Both exit paths start the next screen and then close this one, so activation does not stay
	 * in the back stack.
	 */
	private void finishWithFailure() {
		navigator.accountNavigator.openLogin();
		finish();
	}

	private void finishWithSuccess() {
		navigator.accountNavigator.openMain();
		finish();
	}

	private final Observer <Usuario> usuarioObserver = new Observer<Usuario>() {
		@Override
		public void onChanged(Usuario usuario) {
			// The user passes through the session manager's validate before it is saved, and any
			// user that fails validation is routed to login rather than kept.
			if (usuarioManager.validate(usuario)) {
				MedicamentosApplication.getSessionManager().saveUsuario(usuario);
				finishWithSuccess();
			} else {
				finishWithFailure();
			}
		}
	};

	private void observeViewModel() {
		// Both observers are tied to this activity's lifecycle, so they stop receiving updates
		// once it is destroyed.
		viewModel.getError().observe(this, errorObserver);
		viewModel.getUsuario().observe(this, usuarioObserver);
	}

	private void bindViews() {
		contentLayout = findViewById(R.id.content_linear_layout);
		emptyView = findViewById(R.id.empty_view);
	}

	private void createViewModel() {
		UserRepository repository = ServiceLocator.getInstance().getUserRepository();
		AtivacaoViewModelFactory factory = new AtivacaoViewModelFactory(repository, ativacaoConta);
		// ViewModelProvider keeps the same AtivacaoViewModel across configuration changes, so the
		// factory is only used to build it the first time.
		viewModel = new ViewModelProvider(this, factory).get(AtivacaoViewModel.class);
	}

	private final ActionCallback retryListener = new ActionCallback() {
		@Override
		public void onAction() {
			// Restores the normal layout before calling ativar again, undoing what errorObserver
			// hid.
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			viewModel.ativar();
		}
	};

	private final Observer <ErrorResponse> errorObserver = new Observer<ErrorResponse>() {
		@Override
		public void onChanged(ErrorResponse errorResponse) {
			// A null error is ignored, which leaves the current layout as it is.
			if (errorResponse != null) {
				contentLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				// The empty state built from the error gets the retry callback attached, so its
				// action button runs activation again.
				EmptyState emptyState = EmptyStateFactory.fromError(errorResponse);
				emptyState.setActionListener(retryListener);
				emptyView.setEmptyState(emptyState);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ativacao_conta);
		// The session manager must be set before the view model is observed, because
		// usuarioObserver calls validate on it.
		usuarioManager = MedicamentosApplication.getSessionManager();
		navigator = new NavigatorHub(this);
		// Order matters here: the intent must be read before the view model is built, and the
		// views must be bound before observing, since errorObserver changes their visibility.
		readIntent();
		bindViews();
		createViewModel();
		observeViewModel();
		MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BEM_VINDO, EventCategory.DEEP_LINK, "Ativação de cadastro");
	}
}
