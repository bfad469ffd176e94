/*
 * Shows a row with the title of the selected option and an icon that opens the list of options.
 * Each bind sets the title from a resource id and hides the icon when there are no options. It
 * also replaces the icon's click listener so that a click acts on the current item. A click opens
 * either an anchored popup list or a search dialog, and a pick in either passes the chosen string
 * to the item's select.
 */
package ui.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.viewmodel.OpcoesItem;

import java.util.List;

import net.selrovia.medicamentos.MedicamentosApplication;
import net.selrovia.medicamentos.R;
import net.selrovia.medicamentos.model.ui.OnSingleClickListener;

import helper.DialogHelper;

import holders.BindableHolder;

import popups.ListPopup;

public class PopupViewHolder extends BindableHolder<OpcoesItem> {

    private final Context context;

    private final TextView titleText;

    private final ImageView iconImage;

    /**
     * Assigned each time showPopup runs and read by selectFromPopup to close the popup after a
     * pick; it stays null until the first popup is shown.
     */
    private ListPopup popup;

    /**
     * A single instance per holder, passed to each search dialog; when it is invoked, it only
     * dismisses that dialog.
     */
    private final DialogInterface.OnClickListener dismissListener =  (dialog, which) -> dismissDialog(dialog, which);

    public PopupViewHolder(View view) {
        super(view);
        context 	= view.getContext();
        titleText 	= (TextView) view.findViewById(R.id.title_text_view);
        iconImage 	= (ImageView) view.findViewById(R.id.icon_image_view);
    }

    private ArrayAdapter<String> createAdapter( List<String> items ) {
        // The popup and the dialog both build their list from this adapter, with each row using
        // the popup item layout.
        return new ArrayAdapter<>(context,  R.layout.view_popup_item,  items );
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void selectFromDialog(OpcoesItem item,
                                         ArrayAdapter adapter,
                                         AdapterView<?> parent,
                                         View view,
                                         int position,
                                         long id) {
        // The picked string is read from the adapter at the clicked position, so it matches the
        // text the row showed.
        item.select( (String) adapter.getItem( position  ));
    }

    private void selectFromPopup(OpcoesItem item,
                                 ArrayAdapter adapter,
                                 AdapterView<?> parent,
                                 View view,
                                 int position,
                                 long id) {
        item.select( (String) adapter.getItem( position  ));
        // The popup stays open unless it is dismissed here after the selection has been passed to
        // the item.
        popup.dismiss();
    }

    private void bindIcon(OpcoesItem item) {
        // With no options the icon is gone, so its click listener cannot fire.
        iconImage.setVisibility( item.hasOpcoes() ? View.VISIBLE : View.GONE );
    }

    private void setIconClickListener(OpcoesItem item) {
        // Mostra as opcoes num popup ancorado no icone ou num dialogo
        iconImage.setOnClickListener( new OnSingleClickListener(){
            @Override
            public void onSingleClick( View v) {
                // Versions below Lollipop get the popup anchored to the icon; Lollipop and above
                // get the search dialog.
                if ( !MedicamentosApplication.isLollipopOrUpper() ) { showPopup(item); }
                else { showSearchDialog(item); }
            }
        });
    }

    private void bindTitle(OpcoesItem item) {
        titleText.setText( item.getSelecionadoResId() );
    }

    private void showSearchDialog( OpcoesItem item ) {
        ArrayAdapter adapter = createAdapter( item.getOpcoes() );
        // The list is built in code with no divider and handed to the dialog helper along with the
        // dismiss listener and the selection callback.
        ListView listView    = new ListView( context );
        listView.setDivider( null );
        listView.setAdapter( adapter );

        DialogHelper.showListDialog( context,
                context.getString(R.string.pesquisar_termo),
                listView, dismissListener,
            (parent, view, position, id) -> selectFromDialog(item, adapter, parent, view, position, id));
    }

    private void showPopup(OpcoesItem item) {
        ArrayAdapter adapter = createAdapter( item.getOpcoes() );
        popup = ListPopup.create( context, adapter, iconImage,
                    (parent, view, position, id) -> selectFromPopup(item, adapter, parent, view, position, id));
        popup.show();
    }

    @Override
    public void bind(OpcoesItem opcoesItem) {
        bindTitle(opcoesItem);
        bindIcon(opcoesItem);
        setIconClickListener(opcoesItem);
    }

}
