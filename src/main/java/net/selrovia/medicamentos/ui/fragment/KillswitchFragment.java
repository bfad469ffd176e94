/*
 * Shows a blocking error screen built on an EmptyView with an error icon, a red title and an
 * update button, whose title and message come from a KillswitchViewModel's LiveData. onCreateView
 * inflates and styles the EmptyView and wires the button, while setViewModel subscribes the
 * observers and may run before or after it. Pressing the button asks the view model to dispatch
 * again, and new title or message values come back through the observers.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import app.fragments.BaseFragment;

import app.viewmodel.KillswitchViewModel;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.ui.custom.EmptyView;

import listener.ActionCallback;

public class KillswitchFragment extends BaseFragment {

    private View rootView;
    private EmptyView emptyView;
    /**
     * Set only through setViewModel and null until then, which retry tolerates.
     */
    private KillswitchViewModel viewModel;

    private final Observer<String> titleObserver = this::onTitleChanged;
    private final Observer<String> messageObserver = this::onMessageChanged;
    private final ActionCallback actionListener = this::onRetryClicked;

    private void onTitleChanged(String title) {
        showTitle(title);
    }

    private void onMessageChanged(String message) {
        showMessage(message);
    }

    private void onRetryClicked() {
        retry();
    }

    private void retry() {
        if (viewModel != null) {
            viewModel.dispatch();
        }
    }

    private void setupActions() {
        // Needs setupEmptyView to have run first, because emptyView is assigned there.
        emptyView.setActionListener(actionListener);
    }

    private void showMessage(String message) {
        if (emptyView != null) {
            emptyView.setMessage(message);
        }
    }

    private void observeViewModel() {
        // With the fragment as lifecycle owner, values arrive only while it is started. The null
        // checks in showTitle and showMessage still cover a delivery that comes before the view
        // exists.
        viewModel.getTitle().observe(this, titleObserver);
        viewModel.getMessage().observe(this, messageObserver);
    }

    private void showTitle(String title) {
        if (emptyView != null) {
            emptyView.setTitle(title);
        }
    }

    private void setupEmptyView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setImageResource(R.drawable.ic_error);
        emptyView.setImageColorResId(R.color.light_gray);
        emptyView.setTitleColorResId(R.color.bright_red);
        emptyView.setButtonVisibility(View.VISIBLE);
        emptyView.setLabelButton(R.string.atualizar);
    }

    public void setViewModel(KillswitchViewModel viewModel) {
        this.viewModel = viewModel;
        observeViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_killswitch, container, false);
        setupEmptyView();
        setupActions();
        return rootView;
    }
}
