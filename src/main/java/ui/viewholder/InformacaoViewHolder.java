/*
 * Binds a lactation view model to two text views, content and warning, each shown only when the
 * model reports having it.
 */
package ui.viewholder;

import android.view.View;
import android.widget.TextView;

import app.viewmodel.LactacaoViewModel;

import net.selrovia.medicamentos.R;

import holders.BindableHolder;

public class InformacaoViewHolder extends BindableHolder<LactacaoViewModel> {

    private final TextView conteudoText;

    private final TextView avisoText;

    public InformacaoViewHolder( View view ) {
        super( view );
        conteudoText 		= (TextView) view.findViewById(R.id.conteudo_text_view);
        avisoText 			= (TextView) view.findViewById(R.id.aviso_text_view);
    }

    private void bindAviso(LactacaoViewModel infoLactacao) {
        // Text is set even when the view is hidden, so a hidden field still holds the current
        // model's value rather than one left over from recycling.
        avisoText.setVisibility( infoLactacao.hasAviso() ? View.VISIBLE : View.GONE );
        avisoText.setText(infoLactacao.getAviso());
    }

    private void bindConteudo( LactacaoViewModel infoLactacao ) {
        conteudoText.setVisibility( infoLactacao.hasConteudo() ? View.VISIBLE : View.GONE );
        conteudoText.setText( infoLactacao.getConteudo() );
    }

    @Override
    public void bind(LactacaoViewModel viewModel) {
        bindConteudo( viewModel );
        bindAviso( viewModel );
    }

}
