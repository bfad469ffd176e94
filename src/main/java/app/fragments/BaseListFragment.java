package app.fragments;

/**
 * Base for the paged list pages, which get their list view model through bindViewModel.
 */
public abstract class BaseListFragment extends ViewModelFragment {
}
