/*
 * Fills the page's image, title, message and background pattern from the view model. Filling runs
 * from whichever happens second, finding the views or binding the view model, so the order of the
 * two calls does not matter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import net.selrovia.medicamentos.R;

import app.viewmodel.TutorialPageViewModel;

/**
 * One tutorial page filled from a TutorialPageViewModel that may be bound before or after the view exists.
 */
public class TutorialPageFragment extends ViewModelFragment {

    private View rootView;
    private TextView titleView, messageView;
    private ImageView imageView;
    private View patternView;
    private TutorialPageViewModel viewModel;

    private void bindState() {
        // With no context, as when detached, nothing is filled, because the drawable lookup needs
        // one.
        if(getContext() != null) {
            // getImageRes() is used as a drawable resource id here.
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), viewModel.getImageRes()));
            titleView.setText(viewModel.getTitle());
            messageView.setText(viewModel.getMessage());

            // The background pattern is shown only for pages whose view model reports an action.
            patternView.setVisibility(viewModel.hasAction() ? View.VISIBLE : View.GONE);
        }
    }

    private void findViews() {
        imageView = rootView.findViewById(R.id.image_view);
        titleView = rootView.findViewById(R.id.title_text_view);
        messageView = rootView.findViewById(R.id.message_text_view);
        patternView = rootView.findViewById(R.id.background_pattern_view);
        // If the view model arrived before the view, the page is filled here.
        if(viewModel != null) {
            bindState();
        }
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        this.viewModel = (TutorialPageViewModel)viewModel;
        // A non-null imageView shows the views have been found, so the page can be filled right
        // away.
        if(imageView != null) {
            bindState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        findViews();
        return rootView;
    }
}
