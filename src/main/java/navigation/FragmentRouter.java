/*
 * Implemented by the host activity so fragment navigators can show fragments and ask to go back.
 */
package navigation;

import net.selrovia.medicamentos.model.ui.FragmentItem;
import net.selrovia.medicamentos.model.ui.FragmentReplacementType;

public interface FragmentRouter {
    void navigate(FragmentItem<?> fragmentItem, FragmentReplacementType fragmentReplacementType);
    void showBackMessage(String backMessage);
}
