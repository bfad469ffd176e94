/*
 * Bundles one instance of each feature navigator, so screens reach all navigation through a single
 * object. The fragment constructor gives eight navigators fragment-aware implementations and
 * builds the account-state, result, lookup and tutorial navigators on the fragment's context. The
 * context constructor uses activity-based implementations for all of them. Every field is final
 * and assigned in both constructors, so a new navigator needs a line in each.
 */
package navigation;

import android.content.Context;

import app.fragments.BaseFragment;

public class NavigatorHub extends ActivityNavigatorBase {

    public final LaboratoryNavigator laboratoryNavigator;

    public final MessageNavigator messageNavigator;

    public final UserNavigator accountNavigator;

    public final TutorialNavigator tutorialNavigator;

    public final LookupNavigatorImpl lookupNavigator;

    public final ActivityResultNavigator resultNavigator;

    public final AboutNavigator aboutNavigator;

    public final EmptyNavigator emptyNavigator;

    public final ActivityAccountNavigator accountStateNavigator;

    public final SearchNavigator searchNavigator;

    public final MedicamentoNavigator medicamentoNavigator;

    public final NovidadeNavigator novidadeNavigator;

    public NavigatorHub(BaseFragment fragment) {
        // The base class takes the fragment's context; the four activity-only navigators below are
        // built from contextRef rather than from the fragment.
        super(fragment.getContext());

        medicamentoNavigator = new MedicamentoFragmentNavigator(fragment);
        aboutNavigator = new FragmentAboutNavigator(fragment);
        searchNavigator = new FragmentSearchNavigator(fragment);
        laboratoryNavigator = new FragmentLaboratoryNavigator(fragment);
        accountNavigator = new AccountNavigatorImpl(fragment);
        messageNavigator = new MessageFragmentNavigator(fragment);
        novidadeNavigator = new NovidadeFragmentNavigator(fragment);
        emptyNavigator = new FragmentEmptyNavigator(fragment);

        accountStateNavigator = new ActivityAccountNavigator(contextRef.get());
        resultNavigator = new ActivityResultNavigator(contextRef.get());
        lookupNavigator = new LookupNavigatorImpl(contextRef.get());
        tutorialNavigator = new TutorialNavigator(contextRef.get());
    }

    public NavigatorHub(Context context) {
        super(context);

        // Same fields as above, but each backed by an activity implementation for callers holding
        // only a Context.
        medicamentoNavigator = new MedicamentoActivityNavigator(context);
        aboutNavigator = new ActivityAboutNavigator(context);
        searchNavigator = new ActivitySearchNavigator(context);
        laboratoryNavigator = new ActivityLaboratoryNavigator(context);
        accountNavigator = new ActivityUserNavigator(context);
        messageNavigator = new MessageActivityNavigator(context);
        novidadeNavigator = new NovidadeActivityNavigator(context);
        emptyNavigator = new ActivityEmptyNavigator(context);

        accountStateNavigator = new ActivityAccountNavigator(context);
        resultNavigator = new ActivityResultNavigator(context);
        lookupNavigator = new LookupNavigatorImpl(context);
        tutorialNavigator = new TutorialNavigator(context);
    }

}
