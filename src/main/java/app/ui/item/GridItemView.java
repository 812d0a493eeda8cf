/*
 * Gives the shared item view the grid item layout and its default margin dimension by overriding
 * the two resource hooks.
 */
package app.ui.item;

import android.content.Context;

import com.zalrotor.cn.R;

import itemview.BaseItemView;

public final class GridItemView extends BaseItemView {
    public GridItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.item_default_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_grid;
    }
}
