/*
 * Binds registration info to a card with fields for name, type with icon, approval date and
 * prescription. Each field is hidden when the model lacks it and is filled only when present. The
 * date and prescription values are inserted into formatted string resources.
 */
package ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.viewmodel.RegistroInfo;

import net.selrovia.medicamentos.R;

import holders.BindableHolder;

public class RegistroViewHolder extends BindableHolder<RegistroInfo> {

	/**
	 * Used to format string resources and to load the type icon.
	 */
	private final Context context;

	private final TextView nameText;

	private final ImageView iconImage;

	private final View  tipoGroup;

	private final TextView tipoText;

	private final TextView dataAprovacaoText;

	private final TextView receituarioText;

	public RegistroViewHolder(View view) {

		super(view);
		context 			= view.getContext();
		nameText 			= (TextView) view.findViewById(R.id.name_text_view);
		tipoGroup          	= view.findViewById(R.id.tipo_view_group);
		tipoText 			= (TextView) view.findViewById(R.id.tipo_text_view);
		dataAprovacaoText 	= (TextView) view.findViewById(R.id.data_aprovacao_text_view);
		receituarioText 	= (TextView) view.findViewById(R.id.receiturario_text_view);
		iconImage    	 	= (ImageView) view.findViewById(R.id.icon_image_view);
	}

	private void bindAprovacao(RegistroInfo info) {
		dataAprovacaoText.setVisibility( info.hasDataAprovacao() ? View.VISIBLE : View.GONE );

		if ( info.hasDataAprovacao() ) {
			// The approval date is the format argument of the string resource, so the resource's
			// wording surrounds the date value.
			dataAprovacaoText.setText( context.getResources().getString( R.string.aprovado_na_anvisa_data_x, info.getDataAprovacao() ) );
		}
	}

	private void bindNome( RegistroInfo info ) {
		nameText.setVisibility( info.hasNome() ? View.VISIBLE : View.GONE );

		if ( info.hasNome() ) {
			nameText.setText( info.getNome() );
		}
	}

	private void bindReceituario(RegistroInfo info ) {
		receituarioText.setVisibility( info.hasReceituario() ? View.VISIBLE : View.GONE );

		if ( info.hasReceituario() ) {
			receituarioText.setText( context.getResources().getString( R.string.receituario_x, info.getReceituario() ) );
		}
	}

	private void bindTipo( RegistroInfo info) {
		// Text and icon are updated only when a type exists; otherwise the group is hidden and its
		// views keep their previous contents.
		tipoGroup.setVisibility( info.hasTipo() ? View.VISIBLE : View.GONE );

		if ( info.hasTipo() ) {
			tipoText.setText( info.getTipo() );
			// getTipoIcone supplies a drawable resource id, which is loaded through ContextCompat
			// with this holder's context.
			iconImage.setImageDrawable( ContextCompat.getDrawable( context, info.getTipoIcone() ));
		}
	}

	@Override
	public void bind(RegistroInfo viewModel) {
		bindNome( viewModel );
		bindTipo( viewModel );
		bindAprovacao(viewModel);
		bindReceituario( viewModel );
	}

}
