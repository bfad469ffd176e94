/*
 * Binds one risk category to a list row showing its letter, description and complement. When the
 * category is marked as not informed, an empty-state image replaces the letter. The description
 * and complement are shown only when present.
 */
package ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.CategoriaRisco;

import holders.BindableHolder;

public class RiscoViewHolder extends BindableHolder<CategoriaRisco> {

    private final TextView letterText;

    private final TextView descriptionText;

    private final TextView complementText;

    private final ImageView emptyImage;

    private final View  complementGroup;

    public RiscoViewHolder(View view) {
        super(view);
        letterText 		= (TextView) view.findViewById(R.id.letra_text_view);
        descriptionText = (TextView) view.findViewById(R.id.descricao_text_view);
        complementText  = (TextView) view.findViewById(R.id.complemento_text_view);
        emptyImage 		= (ImageView) view.findViewById(R.id.empty_image_view);
        complementGroup = view.findViewById(R.id.complemento_view_group);
    }

    private void bindComplemento( CategoriaRisco riscoGravidez) {
        // Text is set before visibility and even when the view is hidden, so the view always holds
        // the current category's value.
        complementText.setText( riscoGravidez.getComplemento());
        complementGroup.setVisibility(riscoGravidez.hasComplemento() ? View.VISIBLE : View.GONE);
    }

    private void bindDescricao( CategoriaRisco riscoGravidez) {
        descriptionText.setText( riscoGravidez.getDescricao());
        descriptionText.setVisibility(riscoGravidez.hasDescricao() ? View.VISIBLE : View.GONE);
    }

    private void bindLetra( CategoriaRisco riscoGravidez) {
        letterText.setText( riscoGravidez.getLetra() );
        // The letter and the image swap places: when the category is not informed, the letter is
        // gone and the image is visible.
        letterText.setVisibility( riscoGravidez.isCategoriaRiscoNaoInformada() ? View.GONE : View.VISIBLE);
        // Otherwise the image is INVISIBLE rather than GONE, so it keeps its space in the layout
        // while the letter shows.
        emptyImage.setVisibility( riscoGravidez.isCategoriaRiscoNaoInformada() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bind( CategoriaRisco riscoGravidez) {
        bindLetra( riscoGravidez );
        bindDescricao( riscoGravidez);
        bindComplemento( riscoGravidez);
    }

}
