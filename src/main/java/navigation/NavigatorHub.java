package navigation;

import android.content.Context;

import app.fragments.BaseFragment;

/**
 * Holds one navigator per area. The fragment constructor uses fragment-based variants where they
 * exist, and the Context constructor uses only activity-based ones.
 */
public class NavigatorHub extends ActivityNavigatorBase {

    public final LaboratoryNavigator profileNavigator;

    public final MessageNavigator cityNavigator;

    public final UserNavigator accountNavigator;

    public final TutorialNavigator termsNavigator;

    public final LookupNavigatorImpl lookupNavigator;

    public final ActivityResultNavigator settingsNavigator;

    public final AboutNavigator searchNavigator;

    public final EmptyNavigator homeNavigator;

    public final ActivityAccountNavigator splashNavigator;

    public final SearchNavigator reminderNavigator;

    public final MedicamentoNavigator medicamentoNavigator;

    public final NovidadeNavigator novidadeNavigator;

    public NavigatorHub(BaseFragment fragment) {
        // The base context comes from the fragment, and the context-only navigators below take it
        // from contextRef.
        super(fragment.getContext());

        medicamentoNavigator = new MedicamentoFragmentNavigator(fragment);
        searchNavigator = new FragmentAboutNavigator(fragment);
        reminderNavigator = new FragmentSearchNavigator(fragment);
        profileNavigator = new FragmentLaboratoryNavigator(fragment);
        accountNavigator = new AccountNavigatorImpl(fragment);
        cityNavigator = new CityFragmentNavigator(fragment);
        novidadeNavigator = new NovidadeFragmentNavigator(fragment);
        homeNavigator = new FragmentEmptyNavigator(fragment);

        // These four are built from a context in both constructors, so they start activities even
        // when a fragment is given.
        splashNavigator = new ActivityAccountNavigator(contextRef.get());
        settingsNavigator = new ActivityResultNavigator(contextRef.get());
        lookupNavigator = new LookupNavigatorImpl(contextRef.get());
        termsNavigator = new TutorialNavigator(contextRef.get());
    }

    public NavigatorHub(Context context) {
        super(context);

        medicamentoNavigator = new MedicamentoActivityNavigator(context);
        searchNavigator = new ActivityAboutNavigator(context);
        reminderNavigator = new ActivitySearchNavigator(context);
        profileNavigator = new ActivityLaboratoryNavigator(context);
        accountNavigator = new ActivityUserNavigator(context);
        cityNavigator = new CityActivityNavigator(context);
        novidadeNavigator = new NovidadeActivityNavigator(context);
        homeNavigator = new ActivityEmptyNavigator(context);

        splashNavigator = new ActivityAccountNavigator(context);
        settingsNavigator = new ActivityResultNavigator(context);
        lookupNavigator = new LookupNavigatorImpl(context);
        termsNavigator = new TutorialNavigator(context);
    }

}
