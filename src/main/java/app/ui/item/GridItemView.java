package app.ui.item;

import android.content.Context;

import itemview.BaseItemView;

/**
 * Grid item view that differs from its base class only by the two resource IDs returned below.
 */
public final class GridItemView extends BaseItemView {
    public GridItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return 2131165291;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131558470;
    }
}
