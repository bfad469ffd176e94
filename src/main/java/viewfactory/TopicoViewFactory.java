/*
 * Gives the list adapter its leaflet topic rows: each holder is a TextClickHolder over the
 * item_text layout, inflated into the parent through ItemBinder.inflate.
 */
package viewfactory;

import android.view.ViewGroup;

import app.viewmodel.ToastMessage;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.TextClickHolder;

import net.selrovia.medicamentos.R;

/**
 * A leaflet topic row, chosen by a tap.
 */
public class TopicoViewFactory implements ItemBinder<ToastMessage> {

    @Override
    public BindableHolder<ToastMessage> createHolder(ViewGroup parent) {
        return new TextClickHolder(ItemBinder.inflate(parent, R.layout.item_text));
    }
}
