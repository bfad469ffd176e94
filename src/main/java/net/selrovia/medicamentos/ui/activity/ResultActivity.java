/*
 * Reads a Result from the intent extra "KeyResult" and wraps it in a ResultState. That state is
 * shared with the ResultFragment declared in the layout, and it also sets the toolbar title. The
 * activity finishes when the state's click event fires. Because finish is overridden, every close
 * reports RESULT_OK to the caller.
 */
package net.selrovia.medicamentos.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import base.BaseActivity;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.Result;
import net.selrovia.medicamentos.ui.fragment.ResultFragment;

import app.viewmodel.ResultState;

public class ResultActivity extends BaseActivity {
    private Toolbar toolbar;
    private ResultState resultViewModel;

    /**
     * getSerializableExtra returns null when the extra is absent, and that null is then what
     * ResultState receives.
     */
    private Result getResultFromIntent() {
        Intent intent = getIntent();
        return (Result) intent.getSerializableExtra("KeyResult");
    }

    private void onFinishRequested(Void nothing) {
        finish();
    }

    private final Observer<Void> finishObserver = nothing -> onFinishRequested(nothing);

    private void observeFinish() {
        this.resultViewModel.getClickEvent().observe(this, finishObserver);
    }

    /**
     * Uses the state's title resource when it has one and falls back to R.string.confirmacao
     * otherwise. The home indicator is a close icon.
     */
    private void setupToolbar() {
        int titleResId;
        if (this.resultViewModel.hasTitle()) {
            titleResId = this.resultViewModel.getTitleResId();
        } else {
            titleResId = R.string.confirmacao;
        }
        this.toolbar.setTitle(titleResId);
        setSupportActionBar(this.toolbar);
        setHomeButtonEnabled(true);
        setHomeIndicator(R.drawable.ic_close);
    }

    /**
     * Must run after resultViewModel exists, because both the fragment's presenter and
     * setupToolbar read it. The fragment comes from the layout and only gets the presenter if the
     * lookup finds it.
     */
    private void findViews() {
        this.toolbar = findViewById(R.id.toolbar);
        FragmentManager manager = getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentById(R.id.result_fragment);
        if (fragment != null) {
            fragment.setPresenter(this.resultViewModel);
        }
        setupToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Result result = getResultFromIntent();
        this.resultViewModel = new ResultState(result);
        findViews();
        observeFinish();
    }


    /**
     * Every path that calls finish, including the click event and the default back handling, sets
     * RESULT_OK first. The caller never sees a cancelled result from here.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
