/*
 * Displays an empty or error state made of a title, an HTML-formatted message, an image and an
 * action button, inflated from view_empty at construction. setEmptyState copies an EmptyState into
 * these views and stores the state's action callback. For texts and colors it prefers resource ids
 * over literal values. A null state hides the view and resets its content. The button forwards
 * clicks to whichever callback is stored at click time, so the callback can be replaced without
 * rewiring the button.
 */
package net.selrovia.medicamentos.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.EmptyState;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

import helper.HtmlUtils;

import listener.ActionCallback;

public class EmptyView extends LinearLayout {

    private Button actionButton;

    private ImageView imageView;

    private TextView messageView;

    private TextView titleView;

    private ActionCallback actionListener;

    /**
     * actionListener is read when the click happens, so the latest value is used; with no callback
     * the click does nothing.
     */
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    };

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this);
        titleView = findViewById(R.id.title_text_view);
        messageView = findViewById(R.id.message_text_view);
        actionButton = findViewById(R.id.action_button);
        imageView = findViewById(R.id.empty_image_view);
        setupButtonClick();
    }

    private void setupButtonClick() {
        actionButton.setOnClickListener(clickListener);
    }

    private void setupButton(EmptyState emptyState) {
        // Visibility is applied before the label. Setting the label goes through setActionButton,
        // which also clears the stored callback.
        setButtonVisibility(emptyState.getButtonVisibility());
        if (emptyState.hasButtonLabelRes()) {
            setLabelButton(emptyState.getButtonLabelRes());
        } else {
            setLabelButton(emptyState.getButtonLabel());
        }
    }

    private void setupImage(EmptyState emptyState) {
        // Resource first, then visibility, because setImageResource always makes the image
        // visible; the reverse order would undo a hidden image.
        setImageResource(emptyState.getImageRes());
        setImageVisibility(emptyState.getImageVisibility());
    }

    private void setupImageColor(EmptyState emptyState) {
        // A color resource wins over a literal color, and when neither is present the current
        // color is left as it was; the other color setups follow the same rule.
        if (emptyState.hasImageColorRes()) {
            setImageColorResId(emptyState.getImageColorRes());
        } else if (emptyState.hasImageColor()) {
            setImageColor(emptyState.getImageColor());
        }
    }

    private void setupLabelButtonColor(EmptyState emptyState) {
        if (emptyState.hasLabelButtonColorRes()) {
            setLabelButtonColorResId(emptyState.getLabelButtonColorResId());
        } else if (emptyState.hasLabelButtonColor()) {
            setLabelButtonColor(emptyState.getLabelButtonColor());
        }
    }

    private void setupMessage(EmptyState emptyState) {
        // Unlike colors, texts always get a value: without a resource the literal is used even
        // when empty or null, which hides the message view.
        if (emptyState.hasMessageRes()) {
            setMessage(emptyState.getMessageRes());
        } else {
            setMessage(emptyState.getMessage());
        }
    }

    private void setupMessageColor(EmptyState emptyState) {
        if (emptyState.hasMessageColorRes()) {
            setMessageColorResId(emptyState.getMessageColorResId());
        } else if (emptyState.hasMessageColor()) {
            setMessageColor(emptyState.getMessageColor());
        }
    }

    private void setupTitle(EmptyState emptyState) {
        if (emptyState.hasTitleRes()) {
            setTitle(emptyState.getTitleRes());
        } else {
            setTitle(emptyState.getTitle());
        }
    }

    private void setupTitleColor(EmptyState emptyState) {
        if (emptyState.hasTitleColorRes()) {
            setTitleColorResId(emptyState.getTitleColorResId());
        } else if (emptyState.hasTitleColor()) {
            setTitleColor(emptyState.getTitleColor());
        }
    }

    public void clearContent() {
        // Texts and the image are reset, and the button and image become visible again; colors and
        // the stored callback keep their values.
        titleView.setText("");
        messageView.setText("");
        actionButton.setText("");
        actionButton.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setActionButton(String title, ActionCallback actionListener) {
        actionButton.setText(title);
        setActionListener(actionListener);
    }

    public void setActionListener(ActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    @SuppressLint("WrongConstant")
    public void setEmptyState(EmptyState emptyState) {
        // A null state hides the whole view before clearing its content.
        if (emptyState == null) {
            setVisibility(View.GONE);
            clearContent();
        } else {
            setVisibility(emptyState.getVisibility());
            setupTitle(emptyState);
            setupTitleColor(emptyState);
            setupMessage(emptyState);
            setupMessageColor(emptyState);
            setupButton(emptyState);
            setupLabelButtonColor(emptyState);
            setupImage(emptyState);
            setupImageColor(emptyState);
            // Must stay last, because setupButton sets the label through setActionButton, which
            // resets the callback to null.
            setActionListener(emptyState.getActionListener());
        }
    }

    public void setImageColor(int color) {
        // The color is applied as a filter on the image and stays until another color is set.
        imageView.setColorFilter(color);
    }

    public void setImageColorResId(int colorRes) {
        setImageColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @SuppressLint("ResourceType")
    public void setImageResource(int imageResource) {
        imageView.setImageResource(imageResource);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setLabelButton(int labelRes) {
        // Setting a label alone removes any action callback; set one again with setActionListener
        // afterwards.
        setActionButton(getContext().getString(labelRes), null);
    }

    public void setLabelButtonColor(int color) {
        actionButton.setTextColor(color);
    }

    public void setLabelButtonColorResId(int colorRes) {
        setLabelButtonColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMessage(String message) {
        // An empty or null message hides the message view; the text goes through
        // HtmlUtils.fromHtml, unlike the title, which is shown as plain text.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(HtmlUtils.fromHtml(message));
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setMessageColorResId(int colorRes) {
        setMessageColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleColorResId(int colorRes) {
        setTitleColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLabelButton(String labelButton) {
        setActionButton(labelButton, null);
    }

    public void setTitle(String title) {
        // An empty or null title hides the title view but is still set as its text.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }
}
