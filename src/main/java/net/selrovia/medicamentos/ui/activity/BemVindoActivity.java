/*
 * Welcome screen offering three paths: log in, sign up, or continue without an account. Each
 * button logs an analytics interaction under the welcome screen and then asks the account
 * navigator to open the matching screen. Back is redirected to the device home screen, so it never
 * returns to an earlier screen.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import app.analytics.EventCategory;
import app.analytics.ScreenName;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

import navigation.NavigatorHub;

import base.BaseActivity;

public class BemVindoActivity extends BaseActivity {

	private Button		cadastrarButton;
	private Button		iniciarSemCadastroButton, iniciarSessaoButton;
	private NavigatorHub	navigator;

	/**
	 * The listeners are fields built when the object is created, but the navigator they use is
	 * only assigned in onCreate; they depend on clicks arriving after that.
	 */
	private final OnSingleClickListener iniciarSessaoListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BEM_VINDO, EventCategory.INTERACAO, "Iniciar sessão");
			navigator.accountNavigator.openLogin();
		}
	};

	private final OnSingleClickListener cadastrarListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BEM_VINDO, EventCategory.INTERACAO, "Cadastrar");
			navigator.accountNavigator.openSignup();
		}
	};

	private final OnSingleClickListener semCadastroListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			MedicamentosApplication.getAnalytics().trackEventWithAction(ScreenName.BEM_VINDO, EventCategory.INTERACAO, "Iniciar sem cadastrar");
			navigator.accountNavigator.openAccessInfo();
		}
	};

	/**
	 * Must run after bindViews, because the button fields are null until it assigns them.
	 */
	private void bindListeners() {
		cadastrarButton.setOnClickListener(cadastrarListener);
		iniciarSessaoButton.setOnClickListener(iniciarSessaoListener);
		iniciarSemCadastroButton.setOnClickListener(semCadastroListener);
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		cadastrarButton = findViewById(R.id.cadastrar_button);
		iniciarSessaoButton = findViewById(R.id.iniciar_sessao_button);
		iniciarSemCadastroButton = findViewById(R.id.iniciar_sem_cadastro_button);
		// The label for continuing without sign-up is an HTML string resource, and it is rendered
		// through the deprecated single-argument fromHtml, which is why the warning is suppressed.
		iniciarSemCadastroButton.setText(Html.fromHtml(getString(R.string.iniciar_sem_cadastro)));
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
		setContentView(R.layout.activity_bem_vindo);
		navigator = new NavigatorHub(this);
		bindViews();
		bindListeners();
		// The screen view is recorded once per onCreate, after the views and listeners are set up.
		MedicamentosApplication.getAnalytics().trackScreen(this, ScreenName.BEM_VINDO);
	}
}
