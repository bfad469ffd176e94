/*
 * Shows a laboratory row: its name as the title, and its logo fetched from a URL with Glide,
 * falling back to the item's placeholder image. Tapping the row calls refresh on the bound item.
 * The listener is replaced on each bind, so it always refers to the current item.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.LaboratorioItemViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class LogoHolder extends BindableHolder<LaboratorioItemViewModel> {
    private final Context context;

    private final TextView titleView;
    private final ImageView logoView;

    public LogoHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.title_text_view);
        logoView = itemView.findViewById(R.id.logo_image_view);
    }

    /**
     * Targeting the logo view means a new load into a recycled row replaces that view's earlier
     * request. DiskCacheStrategy.ALL keeps both the fetched data and the decoded image on disk.
     */
    private void bindLogo(LaboratorioItemViewModel item) {
        // With the application context, the load follows the app's lifetime rather than this row's
        // screen. The same placeholder is passed to both placeholder and error.
        Glide.with(context.getApplicationContext())
                .load(item.getLogoUrl())
                .placeholder(item.getPlaceholderLogo())
                .error(item.getPlaceholderLogo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoView);
    }

    private void bindClick(final LaboratorioItemViewModel item) {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                item.refresh();
            }
        });
    }

    private void bindTitle(LaboratorioItemViewModel item) {
        titleView.setText(item.getNome());
    }

    @Override
    public void bind(LaboratorioItemViewModel item) {
        bindTitle(item);
        bindLogo(item);

        bindClick(item);
    }
}
