/*
 * Declares how callers open the screen for one Laboratorio.
 */
package navigation;

import net.selrovia.medicamentos.model.Laboratorio;

public interface LaboratoryNavigator {

    void openLaboratory(Laboratorio laboratorio);
}
