/*
 * Shows one medicine-type entry as a row with a title, an optional subtitle and an icon, and
 * reports taps back to the bound item. The click listener is created and attached once in the
 * constructor and reads the item field at click time, so bind only has to swap that field and
 * refresh the three views. Before the first bind the field is null and a tap does nothing.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.TipoMedicamentoItem;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class AvailabilityHolder extends BindableHolder<TipoMedicamentoItem> {
    private final Context context;
    private final View itemView;

    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView iconView;

    private TipoMedicamentoItem item;
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (item != null)
                item.notifySelected();
        }
    };

    public AvailabilityHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.title_text_view);
        subtitleView = itemView.findViewById(R.id.subtitle_text_view);
        iconView = itemView.findViewById(R.id.icon_image_view);

        bindClick();
    }

    private void bindIcon() {
        iconView.setImageResource(item.getIconResId());
    }

    private void bindClick() {
        itemView.setOnClickListener(clickListener);
    }

    private void bindSubtitle() {
        // With no code, the subtitle is hidden and its text cleared, so a recycled row never shows
        // the previous item's value.
        if (item.getCodigo() != null) {
            subtitleView.setVisibility(View.VISIBLE);
            // The code is passed as the format argument of the x_disponíveis string resource.
            subtitleView.setText(context.getString(R.string.x_disponíveis, item.getCodigo()));
        } else {
            subtitleView.setVisibility(View.GONE);
            subtitleView.setText(null);
        }
    }

    private void bindTitle() {
        titleView.setText(item.getTipoNome());
    }

    @Override
    public void bind(TipoMedicamentoItem item) {
        // Set before the helpers run, because each of them reads the item field rather than a
        // parameter.
        this.item = item;

        bindTitle();
        bindSubtitle();
        bindIcon();
    }
}
