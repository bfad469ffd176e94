/*
 * Renders one medicine in a list row and publishes the medicine when the row is tapped. The row
 * shows the name, a favourite marker, active ingredients, equivalences, a type icon and the
 * laboratory logo. bind stores the item in a field and then runs helpers that each read that
 * field, so the field must be set first. Optional parts are shown only when their has-check
 * passes, and most carry a content description built from a string resource. The logo is loaded
 * with Glide, and its listener decides whether the laboratory name appears as text in its place.
 */
package holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.viewmodel.MedicamentoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

public class MedicineHolder extends BindableHolder<MedicamentoItem> {
    private final Context context;
    private final View itemView;

    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView detailView;
    private final TextView logoDetailView;
    private final ImageView iconView;
    private final ImageView logoView;
    private final ImageView favoriteView;

    private MedicamentoItem item;

    /**
     * Created once and attached in the constructor. It reads the item field at tap time, so it
     * publishes whichever medicine was bound last.
     */
    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            item.publishMedicamento();
        }
    };

    public MedicineHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.title_text_view);
        subtitleView = itemView.findViewById(R.id.subtitle_text_view);
        detailView = itemView.findViewById(R.id.detail_text_view);
        logoDetailView = itemView.findViewById(R.id.logo_detail_text_view);
        iconView = itemView.findViewById(R.id.icon_image_view);
        logoView = itemView.findViewById(R.id.logo_image_view);
        favoriteView = itemView.findViewById(R.id.favorite_image_view);

        bindClick();
    }


    /**
     * Applied as Glide's default options before the load, so the logo is center-cropped into its
     * view.
     */
    private RequestOptions createRequestOptions() {
        return new RequestOptions().apply(RequestOptions.centerCropTransform());
    }

    private void bindDetail() {
        if (item.hasEquivalencias()) {
            detailView.setText(item.getEquivalencias());
            // The visible text is the bare equivalences. The content description wraps them in the
            // referencia_equivalente_x resource, so screen readers get context.
            detailView.setContentDescription(context.getString(R.string.referencia_equivalente_x, item.getEquivalencias()));
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
    }

    private void bindFavorite() {
        favoriteView.setVisibility(item.isFavorito() ? View.VISIBLE : View.GONE);
    }

    private void bindIcon() {
        if (item.hasTipoIcon()) {
            iconView.setImageResource(item.getTipoIconRes());
            // A type icon without a description clears the old description, so a recycled row does
            // not announce the previous medicine's type.
            if (item.hasTipoIconDescription()) {
                iconView.setContentDescription(context.getString(item.getTipoIconDescription()));
            } else {
                iconView.setContentDescription(null);
            }
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    private void bindClick() {
        itemView.setOnClickListener(clickListener);
    }

    private void bindLogo() {
        // The laboratory name is shown as text only when its logo fails to load
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks lets Glide go on to put the error or loaded
                // image into the view itself.
                bindLogoDetail(true);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                bindLogoDetail(false);
                return false;
            }
        };
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(createRequestOptions())
                .load(item.getLogoUrl())
                .placeholder(item.getPlaceholderRes())
                .error(item.getPlaceholderRes())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(listener)
                .into(logoView);
        // The logo's description names the laboratory whether or not the image loads.
        logoView.setContentDescription(context.getString(R.string.laboratorio_x, item.getLaboratorioNome()));
    }

    private void bindSubtitle() {
        if (item.hasPrincipios()) {
            subtitleView.setText(item.getPrincipiosAtivos());
            subtitleView.setContentDescription(context.getString(R.string.principios_ativos_x, item.getPrincipiosAtivos()));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void bindTitle() {
        if (item.hasNome()) {
            titleView.setText(item.getNome());
        } else {
            // Cleared rather than left alone, so a recycled row does not keep the previous
            // medicine's name.
            titleView.setText(null);
        }
    }

    private void bindLogoDetail(boolean error) {
        // Both conditions are needed. For example, a failed load for a medicine with no laboratory
        // still hides the text, and a successful load hides it whatever the laboratory.
        if (item.hasLaboratorio() && error) {
            logoDetailView.setText(item.getLaboratorioNome());
            logoDetailView.setVisibility(View.VISIBLE);
        } else {
            logoDetailView.setVisibility(View.GONE);
        }
    }

    private void bindTitleVisibility() {
        // A favourite keeps its title visible even without a name. For example, hasNome false and
        // isFavorito true gives VISIBLE with empty text.
        int visibility = item.hasNome() || item.isFavorito() ? View.VISIBLE : View.GONE;
        titleView.setVisibility(visibility);
    }

    @Override
    public void bind(MedicamentoItem item) {
        this.item = item;

        bindTitle();
        bindFavorite();
        // Visibility is set here and not in bindTitle because it depends on both the name and the
        // favourite flag.
        bindTitleVisibility();
        bindSubtitle();
        bindDetail();
        bindIcon();
        // Runs last. The listener's calls to bindLogoDetail may come at once or later, and they
        // read whichever item is in the field at that moment.
        bindLogo();
    }
}
