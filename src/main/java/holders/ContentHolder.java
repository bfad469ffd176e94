/*
 * Renders a Notice as a main line and a subtitle, and makes the row tappable only when the notice
 * has observers. Each text view is shown or hidden by one has-check, and a second check chooses
 * which getter supplies the text. Clickability and background are both reset on every bind, so a
 * recycled row takes the look of its current notice.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.viewmodel.Notice;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class ContentHolder extends BindableHolder<Notice> {
    private final Context context;

    private final TextView contentView;
    private final TextView subtitleView;

    public ContentHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        contentView = itemView.findViewById(R.id.content_text_view);
        subtitleView = itemView.findViewById(R.id.subtitle_text_view);
    }

    private void bindClick(final Notice item) {
        // With observers, the row fires the notice on tap and uses the selectable background.
        // Without them, the listener is removed and a flat light background is set, so a recycled
        // row loses the previous notice's tap action.
        if (item.hasObservers()) {
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    item.fire();
                }
            });
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.default_selectable_item_background));
        } else {
            itemView.setOnClickListener(null);
            itemView.setBackgroundColor(context.getResources().getColor(R.color.background_light));
        }
    }

    private void bindContent(Notice item) {
        if (item.hasLabel()) {
            // hasLabel decides visibility, but when a count exists it is shown in place of the
            // label.
            if (item.hasCount()) {
                contentView.setText(item.getCount());
            } else {
                contentView.setText(item.getLabel());
            }
        }
        contentView.setVisibility(item.hasLabel() ? View.VISIBLE : View.GONE);
    }

    private void bindSubtitle(Notice item) {
        if (item.hasDescription()) {
            // Likewise, a priority replaces the description as the subtitle text, but either one
            // needs hasDescription to be shown at all.
            if (item.hasPriority()) {
                subtitleView.setText(item.getPriority());
            } else {
                subtitleView.setText(item.getDescription());
            }
        }
        subtitleView.setVisibility(item.hasDescription() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(Notice item) {
        bindSubtitle(item);
        bindContent(item);

        bindClick(item);
    }
}
