/*
 * Keeps the hosting fragment and, when there is one, the router that swaps fragments in the host
 * activity. Subclasses build FragmentItems and pass them to navigateTo, use getFragmentType so new
 * screens share the host's type, and close either asks the router to go back or finishes the
 * activity.
 */
package navigation;

import app.fragments.BaseFragment;
import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;
import net.selrovia.medicamentos.model.ui.FragmentType;

abstract class FragmentNavigatorBase extends ActivityNavigatorBase {

    private FragmentRouter router;
    private final BaseFragment host;

    public FragmentNavigatorBase(BaseFragment host) {
        // The host's context is read at construction, so the fragment must already be attached; a
        // detached fragment gives a null context and no router.
        super(host.getContext());
        this.host = host;
        // The router is set only when the host's activity implements FragmentRouter; otherwise
        // navigateTo drops every request.
        if (host.getContext() instanceof FragmentRouter) {
            router = (FragmentRouter) host.getContext();
        }
    }

    public void navigateTo(FragmentItem<?> fragmentItem, FragmentReplacementType fragmentReplacementType) {
        if (router == null) {
            return;
        }
        router.navigate(fragmentItem, fragmentReplacementType);
    }

    public FragmentType getFragmentType() {
        // A host without a type falls back to DETAIL, so items built from it always carry a
        // non-null type.
        final FragmentType type = host.getType();
        return type == null
                ? FragmentType.DETAIL
                : type;
    }

    public void close() {
        // Without a router, close the hosting activity instead
        if (router == null) {
            if (host.getActivity() != null) {
                host.getActivity().finish();
            }
            return;
        }
        // The router receives the host fragment's tag as the back message.
        router.showBackMessage(host.getTag());
    }
}
