/*
 * Builds its whole look in code: wrap-content size placed at the top centre of a FrameLayout
 * parent, the badge drawable behind centred white text, and hidden at first. setBadgeCount always
 * sets the text and shows the view only for a count above 0.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import net.selrovia.medicamentos.R;

/**
 * The count of unread notifications over the notifications tab, hidden while there are none.
 */
public class NotificationsBadgeView extends AppCompatTextView {

    public NotificationsBadgeView(Context context) {
        super(context);
        // These layout params assume a FrameLayout parent; the gravity here places the badge,
        // while setGravity below centres the text inside it.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setBackgroundResource(R.drawable.drawable_badge);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
