/*
 * Shows a plain string in one text view, which is looked up once in the constructor and rewritten
 * on every bind.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import net.selrovia.medicamentos.R;

public class AboutHolder extends BindableHolder<String> {
    private final TextView aboutView;

    public AboutHolder(View itemView) {
        super(itemView);

        aboutView = itemView.findViewById(R.id.sobre_text_view);
    }

    @Override
    public void bind(String about) {
        aboutView.setText(about);
    }
}
