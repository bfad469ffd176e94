/*
 * Lays a section out as rows: an optional top-spacing row, then an optional title row, then one
 * row per item, and picks each row's decoration, drawing card shadows at the top and bottom while
 * the section is a card.
 */
package net.selrovia.medicamentos.model.ui;

import net.selrovia.medicamentos.R;

public class CardSection<TITLE, ITEM> extends BaseSection<TITLE, ITEM> {

    private boolean isCard;

    public CardSection(final int headerType, final int type) {
        super(headerType, type);
        this.isCard = true;
    }

    /**
     * Counts the leading non-item rows, 0, 1 or 2; with both spacing and title, items start at
     * position 2.
     */
    private int calcPositionOffset() {
        int diff = 0;

        if (hasTopSpacing()) {
            ++diff;
        }

        if (hasTitle()) {
            ++diff;
        }

        return diff;
    }

    /**
     * Makes the section a plain list: no card shadows, and hidden item and header decorations.
     */
    public void disableDecorations() {
        setCard(false);
        setItemsDecoration(new DecorationSettings(false));
        setHeaderDecoration(new DecorationSettings(false));
    }

    @Override
    public int getCount() {
        return getList().size() + calcPositionOffset();
    }

    @Override
    public DecorationSettings getDecorationSettings(final int position) {
        if (position == 0) {
            if (hasTopSpacing()) {
                final DecorationSettings settings = new DecorationSettings();
                // The spacing row carries the top shadow on a card and the plain item divider
                // otherwise.
                settings.setDrawable((isCard) ? R.drawable.drawable_card_shadow_top : R.drawable.drawable_item_decorator);
                return settings;
            }

            if (hasTitle()) {
                return getHeaderDecoration();
            }
        }

        // Position 1 is the title only when the spacing row took position 0.
        if (position == 1 && hasTopSpacing() && hasTitle()) {
            return getHeaderDecoration();
        }

        // Only item rows reach here as the last row; with spacing and title but no items, count is
        // 2 and position 1 already returned the header decoration above.
        if (position == (getCount() - 1)) {
            if (isCard) {
                final DecorationSettings settings = new DecorationSettings();
                settings.setDrawable(R.drawable.drawable_card_shadow_bottom);
                return settings;
            }

            return getItemsDecoration();
        }

        return getItemsDecoration();
    }

    @Override
    public Object getItem(final int position) {
        if (position == 0) {
            if (hasTopSpacing()) {
                return getTopSpacing();
            }

            if (hasTitle()) {
                return getTitle();
            }
        }

        if (position == 1 && hasTopSpacing() && hasTitle()) {
            return getTitle();
        }

        // Item rows subtract the leading-row offset, e.g. with spacing and title, position 2 maps
        // to list index 0.
        return getList().get(position - calcPositionOffset());
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(final boolean card) {
        isCard = card;
    }
}
