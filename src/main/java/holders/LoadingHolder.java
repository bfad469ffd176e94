/*
 * Toggles a loading row. True shows the content layout with an indeterminate progress bar, and
 * false hides both.
 */
package holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.selrovia.medicamentos.R;

public class LoadingHolder extends BindableHolder<Boolean> {
    private final LinearLayout contentLayout;
    private final ProgressBar progressBar;

    public LoadingHolder(View itemView) {
        super(itemView);

        contentLayout = itemView.findViewById(R.id.content_linear_layout);
        progressBar = itemView.findViewById(R.id.load_item_progress_bar);
    }

    @Override
    public void bind(Boolean show) {
        if (show) {
            contentLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        } else {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Indeterminate mode is switched off together with hiding, so the bar is in that mode
            // only while it is shown.
            progressBar.setIndeterminate(false);
        }
    }
}
