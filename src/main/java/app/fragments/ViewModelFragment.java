package app.fragments;

import androidx.lifecycle.ViewModel;

/**
 * Base for fragments that get their view model from outside instead of creating it.
 */
public abstract class ViewModelFragment extends BaseFragment {

    // Hands the fragment its view model; implementations observe it once started
    public abstract void bindViewModel(ViewModel viewModel);
}
