/*
 * Shows a result screen whose image, subtitle, message and close-button label all come from a
 * ResultState passed to setPresenter. onCreateView inflates the layout, looks up the views and
 * wires the close button. setPresenter then stores the state and pushes it into those views, so it
 * must run after onCreateView or the view fields are still null. Each part is shown only when the
 * state says it has one and is set to GONE otherwise, and tapping close forwards to
 * ResultState.click.
 */
package net.selrovia.medicamentos.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragments.BaseFragment;
import app.viewmodel.ResultState;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class ResultFragment extends BaseFragment {

    private View rootView;
    private ImageView resultImageView;
    private TextView subtitleTextView;
    private TextView messageTextView;
    private Button closeButton;
    private ResultState presenter;

    /**
     * Close taps go through OnSingleClickListener and are ignored until a presenter has been set.
     */
    private final OnSingleClickListener closeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (presenter != null) {
                presenter.click();
            }
        }
    };

    private void setupListeners() {
        closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * Each bind method follows the same pattern: GONE collapses the view so it takes no layout
     * space, and VISIBLE brings it back when a later state has content.
     */
    private void bindImage() {
        if (presenter.hasImage()) {
            resultImageView.setImageResource(presenter.getImageResId());
            resultImageView.setVisibility(View.VISIBLE);
        } else {
            resultImageView.setVisibility(View.GONE);
        }
    }

    private void bindSubtitle() {
        if (presenter.hasSubtitle()) {
            subtitleTextView.setText(presenter.getSubtitleResId());
            subtitleTextView.setVisibility(View.VISIBLE);
        } else {
            subtitleTextView.setVisibility(View.GONE);
        }
    }

    private void bindMessage() {
        if (presenter.hasMessage()) {
            messageTextView.setText(presenter.getMessageResId());
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
    }

    private void bindCloseButton() {
        if (presenter.hasLabelButton()) {
            closeButton.setText(presenter.getLabelButtonResId());
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * With a null presenter the views stay as inflated. Because every bind sets both content and
     * visibility, calling this again fully re-renders the screen.
     */
    private void renderState() {
        if (presenter == null) {
            return;
        }

        bindImage();

        bindSubtitle();

        bindMessage();

        bindMessage();

        bindCloseButton();
    }

    private void bindViews() {
        closeButton = rootView.findViewById(R.id.fechar_button);
        resultImageView = rootView.findViewById(R.id.result_image_view);
        subtitleTextView = rootView.findViewById(R.id.subtitle_text_view);
        messageTextView = rootView.findViewById(R.id.message_text_view);
    }

    /**
     * Replacing the state re-renders at once, and later close taps reach the new state.
     */
    public void setPresenter(ResultState state) {
        presenter = state;
        renderState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_result, container, false);

        bindViews();

        setupListeners();

        return rootView;
    }
}
