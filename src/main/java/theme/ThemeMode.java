/*
 * Pairs each AppCompatDelegate night-mode constant with a string resource; ThemeManager stores the
 * int and maps it back through fromMode.
 */
package theme;

import androidx.appcompat.app.AppCompatDelegate;

import net.selrovia.medicamentos.R;

/**
 * The themes a user can choose, each with its night mode and its name.
 */
public enum ThemeMode {
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.tema_claro),
    DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.tema_escuro),
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.tema_padrao_sistema);

    private final int mode;
    private final int nameRes;

    ThemeMode(int mode, int nameRes) {
        this.mode = mode;
        this.nameRes = nameRes;
    }

    public int getMode() {
        return mode;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * The theme of the given night mode, or null when there is none.
     */
    public static ThemeMode fromMode(Integer mode) {
        for (ThemeMode themeMode : values()) {
            // Boxing with equals makes a null argument harmless: it matches no constant, the loop
            // ends and null is returned; MODE_NIGHT_YES gives DARK.
            if (Integer.valueOf(themeMode.mode).equals(mode)) {
                return themeMode;
            }
        }
        return null;
    }
}
