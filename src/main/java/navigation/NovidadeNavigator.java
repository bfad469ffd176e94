/*
 * Contract for showing a Novidade, implemented by fragment and activity navigators.
 */
package navigation;

import net.selrovia.medicamentos.model.Novidade;

public interface NovidadeNavigator {

    void showNovidade(Novidade novidade);

}
