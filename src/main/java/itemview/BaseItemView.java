package itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Item view that shows the layout of its subclass, with the subclass's default margin on every side.
 */
public abstract class BaseItemView extends FrameLayout {
    public BaseItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getItemLayoutResId(), this, true);

        int margin = getResources().getDimensionPixelSize(getItemDefaultMarginResId());
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }

    public abstract int getItemDefaultMarginResId();

    public abstract int getItemLayoutResId();
}
