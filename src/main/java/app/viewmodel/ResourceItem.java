/*
 * Holds an icon resource id and a title resource id, both fixed at construction and read through
 * getters.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

public class ResourceItem extends ViewModel {
    private final int iconRes;
    private final int titleRes;

    public ResourceItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
