/*
 * A constants holder, never instantiated, that exposes the FormEditTextInputLayout attribute array
 * from R.
 */
package app.styles;

import net.selrovia.medicamentos.R;

/**
 * The attribute sets of the app's custom views.
 */
public class StyleableIds {

    private StyleableIds() {
    }

    public static final int[] formEditTextInputLayout = R.styleable.FormEditTextInputLayout;
}
