/*
 * Binds a pregnancy view model to a card with three blocks: a warning, a nested list of risk
 * categories and complementary information. The constructor looks up the views and wires the
 * nested list to one adapter that lasts as long as the holder. Bind then fills the three blocks in
 * order. Each block's visibility is set on every bind from the model's has-checks, so a recycled
 * holder does not keep showing a section the new model lacks.
 */
package ui.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.GravidezInfo;

import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.medicamento.CategoriaRisco;
import net.selrovia.medicamentos.model.medicamento.GravidezClassificacao;
import net.selrovia.medicamentos.model.ui.DecorationSettings;

import decorations.ItemDecoration;

import holders.BindableHolder;

import adapters.CategoriaAdapter;
import helpers.CategoriaAdapterHelper;

/**
 * Apresentacao de info de gravidez com 3 componentes:
 * <p>
 * a) aviso : titulo e texto
 * b) categoria (de riscos)
 * c) informacoes complementares
 */

public class GravidezViewHolder extends BindableHolder<GravidezInfo> {

    /**
     * Taken from the item view and used for colour lookups and to build the nested list's layout
     * manager, decoration and adapter.
     */
    private final Context context;

    private final View avisoGroup;

    private final TextView titleAvisoText;

    private final TextView avisoText;

    private final View    infoComplementaresGroup;

    private final TextView infoComplementaresText;

    private final RecyclerView categoriasRecyclerView;

    private final View dividerView;

    private final CategoriaAdapter<CategoriaRisco> categoriasAdapter;

    public GravidezViewHolder(View view) {
        super(view);

        context = view.getContext();
        avisoGroup 			  = view.findViewById(R.id.aviso_view_group);
        titleAvisoText        = (TextView) view.findViewById(R.id.title_aviso_text_view);
        avisoText             = (TextView) view.findViewById(R.id.aviso_text_view);

        infoComplementaresGroup = view.findViewById(R.id.info_complementares_view_group);
        infoComplementaresText  = (TextView) view.findViewById(R.id.info_complementares_text_view);
        categoriasRecyclerView  = (RecyclerView) view.findViewById(R.id.categorias_risco_recycler_view);
        dividerView             = view.findViewById(R.id.divider_view);
        categoriasAdapter       = new CategoriaAdapter<>(context, new CategoriaAdapterHelper());

        // The adapter field must be assigned before this call, because setupCategorias installs
        // that field on the list.
        setupCategorias(categoriasRecyclerView);
    }

    private void bindAviso(GravidezInfo viewModel) {
        // When there is no warning the whole group is hidden, and the title and text inside it are
        // left untouched because they cannot be seen.
        avisoGroup.setVisibility( viewModel.hasAviso() ? View.VISIBLE : View.GONE );

        if ( viewModel.hasAviso() ) {
            titleAvisoText.setText( viewModel.getTituloAviso() );
            avisoText.setText( viewModel.getTextoAviso() );
            // Title and text can each be missing on its own, so each gets its own visibility even
            // inside a visible group.
            titleAvisoText.setVisibility( viewModel.hasTituloAviso()  ? View.VISIBLE : View.GONE );
            avisoText.setVisibility( viewModel.hasTextoAviso() ? View.VISIBLE : View.GONE );

            // Classificacao negativa: titulo em vermelho
            if ( viewModel.getClassificacao() == GravidezClassificacao.NEGATIVA) {
                titleAvisoText.setTextColor( context.getResources().getColor(R.color.bright_red) );
            } else {
                // Both branches set a colour, so a recycled holder that last showed a negative
                // classification does not keep its red title.
                titleAvisoText.setTextColor( context.getResources().getColor(R.color.primary_text) );
            }
        }
    }

    private void bindInfoComplementares(GravidezInfo viewModel) {
        infoComplementaresGroup.setVisibility( viewModel.hasInfoComplementares() ? View.VISIBLE : View.GONE );
        // The divider follows the complementary block, so it shows only when there is
        // complementary text to separate.
        dividerView.setVisibility( viewModel.hasInfoComplementares() ? View.VISIBLE : View.GONE );

        if ( viewModel.hasInfoComplementares() ) {
            infoComplementaresText.setText( viewModel.getInfoComplementares() );
        }
    }

    /**
     * Runs once per holder from the constructor; later binds only replace the adapter's items.
     */
    private void setupCategorias(RecyclerView  recyclerView) {
        recyclerView.setLayoutManager( new LinearLayoutManager(context) );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        DecorationSettings settings = new DecorationSettings(R.drawable.drawable_item_decorator_risco_gravidez);
        settings.setLastVisible(false);
        recyclerView.addItemDecoration(new ItemDecoration(context, settings) );
        // Nested scrolling is off so the inner list does not scroll separately from the view that
        // contains it.
        recyclerView.setNestedScrollingEnabled( false );
        // Fixed size is off because the number of categories changes from one bind to the next, so
        // the list must remeasure.
        recyclerView.setHasFixedSize( false );
        recyclerView.setAdapter( categoriasAdapter );
    }

    @SuppressLint("NotifyDataSetChanged")
    private void bindCategorias(GravidezInfo viewModel) {
        categoriasRecyclerView.setVisibility( viewModel.hasCategoriasRisco() ? View.VISIBLE : View.GONE );

        if ( viewModel.hasCategoriasRisco() ) {
            // Items are cleared first so the list holds only the current model's categories; when
            // a model has none, the list is only hidden and keeps its earlier items.
            categoriasAdapter.clearItems();
            categoriasAdapter.addItems(viewModel.getCategoriasRisco());
            // A full refresh is used because the entire content was replaced, and the lint warning
            // for it is suppressed on this method.
            categoriasAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bind(GravidezInfo viewModel) {
        bindAviso(viewModel);
        bindCategorias(viewModel);
        bindInfoComplementares(viewModel);
    }

}
