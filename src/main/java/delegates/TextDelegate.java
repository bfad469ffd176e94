/*
 * Creates the holder for a Notice by inflating the content row layout into a ContentHolder.
 */
package delegates;

import android.view.ViewGroup;

import app.viewmodel.Notice;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.ContentHolder;

import net.selrovia.medicamentos.R;

/**
 * A text line with an optional subtitle, tappable when observed.
 */
public class TextDelegate implements ItemBinder<Notice> {

    @Override
    public BindableHolder<Notice> createHolder(ViewGroup parent) {
        // Each call inflates a new view, and ContentHolder binds the Notice to it.
        return new ContentHolder(ItemBinder.inflate(parent, R.layout.item_content));
    }
}
