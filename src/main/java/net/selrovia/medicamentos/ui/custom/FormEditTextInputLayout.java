/*
 * Validates the text of the child EditText against an ordered list of rules. It shows the first
 * failing rule's error on the layout, or clears the error when all rules pass. Validation runs on
 * demand through validate. Unless the XML attribute turns it off, validation also runs on each
 * text change through a watcher that is attached when the EditText is added as a child. The rule
 * list is owned by this layout and getRules returns it live, so changes made through it affect the
 * next validation.
 */
package net.selrovia.medicamentos.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.styles.StyleableIds;

import util.StringUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.FormInputLayoutInterface;
import net.selrovia.medicamentos.model.ui.rule.RuleInterface;

/**
 * Customized layout for form edit text views with rules to validate the input.
 */
public class FormEditTextInputLayout extends TextInputLayout implements FormInputLayoutInterface {

    private final List<RuleInterface> rules = new ArrayList<>();

    private boolean validateOnTextChanged = true;

    /**
     * Holds the text the watcher last validated. Change events whose text equals it are skipped,
     * including an initial empty text.
     */
    private String lastText = "";

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            if (!lastText.equals(text)) {
                lastText = text;
                validate();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Do nothing.
        }

    };

    public FormEditTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    /**
     * Read all attributes from the AttributeSet.
     *
     * @param attrs    the attribute set.
     * @param defStyle default style.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }

        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.formEditTextInputLayout, defStyle, 0);
        // When the attribute is absent, the layout validates on every change.
        validateOnTextChanged = a.getBoolean(R.styleable.FormEditTextInputLayout_validateOnTextChanged, true);
        a.recycle();
    }

    public void addRule(RuleInterface rule) {
        // Null rules are dropped, so validate never calls into null.
        if (rule != null) {
            rules.add(rule);
        }
    }

    public void clearRules() {
        rules.clear();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Children inflated from XML are added after the constructor has read the attribute, so
        // the stored flag is applied here. Later calls to setValidateOnTextChangedEnabled do not
        // update that flag.
        if (child instanceof EditText) {
            setValidateOnTextChangedEnabled(validateOnTextChanged);
        }
    }

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    public List<RuleInterface> getRules() {
        return rules;
    }

    @Override
    public String getText() {
        // Returns null when no EditText is attached, and rules then receive null.
        return (getEditText() != null) ? getEditText().getText().toString() : null;
    }

    @Override
    public boolean hasError() {
        return !StringUtils.isEmpty(getError());
    }

    @Override
    public void setError(CharSequence error) {
        // Skips super when the error is unchanged, so repeated validation with the same result
        // does not set the error again.
        if (!TextUtils.equals(getError(), error)) {
            super.setError(error);
        }
    }

    public void setValidateOnTextChangedEnabled(boolean validate) {
        TextView editText = getEditText();
        if (editText != null) {
            // Removing the watcher first keeps it from being attached twice when this is called
            // repeatedly with true.
            editText.removeTextChangedListener(textWatcher);
            if (validate) {
                editText.addTextChangedListener(textWatcher);
            }
        }
    }

    @Override
    public boolean validate() {
        // Stops at the first failing rule, so rules added earlier take precedence. With no rules
        // the result is true and the error is cleared.
        for (RuleInterface rule : rules) {
            if (!rule.validate(getText())) {
                setError(rule.getError());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
