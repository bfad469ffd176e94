/*
 * Makes one PageIndicatorHolder per call, around a freshly inflated item_page_indicator layout;
 * binding the IndicatorItem is left to that holder.
 */
package renderers;

import android.view.ViewGroup;

import app.viewmodel.IndicatorItem;

import adapters.ItemBinder;

import holders.BindableHolder;
import holders.PageIndicatorHolder;

import net.selrovia.medicamentos.R;

/**
 * A page indicator dot.
 */
public class IndicatorRenderer implements ItemBinder<IndicatorItem> {

    @Override
    public BindableHolder<IndicatorItem> createHolder(ViewGroup parent) {
        return new PageIndicatorHolder(ItemBinder.inflate(parent, R.layout.item_page_indicator));
    }
}
