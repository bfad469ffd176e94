/*
 * Holds a typed list of items plus an optional title, top spacing and decoration settings that a
 * sectioned list draws around them. Subclasses turn these into a flat run of rows through
 * getCount, getItem and getDecorationSettings. Title and top spacing each count as present only
 * when non-null, so hasTitle and hasTopSpacing decide how many leading rows a subclass adds. A new
 * section starts with top spacing set to a dimension resource, a hidden header decoration and a
 * visible default items decoration.
 */
package net.selrovia.medicamentos.model.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.selrovia.medicamentos.R;

public abstract class BaseSection<TITLE, ITEM> implements Serializable {

    private final List<ITEM> items;
    private final int type;
    private final int headerType;
    private TITLE title;
    private Integer topSpacing;
    private DecorationSettings headerDecoration;
    private DecorationSettings itemsDecoration;

    public BaseSection(final int headerType, final int type) {
        this.items = new ArrayList<>();

        // Top spacing is on by default; disableTopSpacing or setTopSpacing(null) make
        // hasTopSpacing report false.
        this.topSpacing = R.dimen.item_list_margin_large;
        this.headerDecoration = new DecorationSettings(false);
        this.itemsDecoration = new DecorationSettings();

        this.type = type;
        this.headerType = headerType;
    }

    public void add(final ITEM item) {
        items.add(item);
    }

    public void addAll(final List<ITEM> items) {
        // A null list is ignored instead of throwing.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void disableTopSpacing() {
        this.topSpacing = null;
    }

    abstract public int getCount();

    public DecorationSettings getHeaderDecoration() {
        return headerDecoration;
    }

    public Integer getHeaderType() {
        return headerType;
    }

    abstract public Object getItem(final int position);

    public DecorationSettings getItemsDecoration() {
        return itemsDecoration;
    }

    /**
     * Returns the live backing list, so items added through it change the section's count.
     */
    public List<ITEM> getList() {
        return items;
    }

    public TITLE getTitle() {
        return title;
    }

    public Integer getTopSpacing() {
        return topSpacing;
    }

    public Integer getType() {
        return type;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean hasTopSpacing() {
        return topSpacing != null;
    }

    abstract public DecorationSettings getDecorationSettings(final int position);

    public void setHeaderDecoration(final DecorationSettings headerDecoration) {
        this.headerDecoration = headerDecoration;
    }

    public void setItemsDecoration(final DecorationSettings itemsDecoration) {
        this.itemsDecoration = itemsDecoration;
    }

    public void setTitle(final TITLE title) {
        this.title = title;
    }

    public void setTopSpacing(final Integer topSpacing) {
        this.topSpacing = topSpacing;
    }
}
