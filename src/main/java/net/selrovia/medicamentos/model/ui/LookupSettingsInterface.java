/*
 * Lets a lookup screen get its list view model from a settings object, given the activity and
 * saved state.
 */
package net.selrovia.medicamentos.model.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.viewmodel.ListViewModel;

public interface LookupSettingsInterface {

    ListViewModel viewModelProvidersOf(final FragmentActivity activity, Bundle savedInstanceState);

}
