/*
 * Builds a GridItemView under Robolectric and checks that it holds exactly one child, a plain
 * FrameLayout, and that its margin layout params carry the same default margin on all four sides.
 */
package app.ui.item;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridItemViewTest {
    @Test
    public void showsItsLayoutWithItsDefaultMargin() {
        Context context = RuntimeEnvironment.getApplication();
        GridItemView view = new GridItemView(context);

        assertEquals(1, view.getChildCount());
        // Comparing classes with equals means a subclass of FrameLayout as the child would fail
        // this check.
        assertEquals(FrameLayout.class, view.getChildAt(0).getClass());

        // The expected margin comes from the resource id the view itself reports, so the test
        // follows any change to that dimension's value.
        int margin = context.getResources().getDimensionPixelSize(view.getItemDefaultMarginResId());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(margin, params.leftMargin);
        assertEquals(margin, params.topMargin);
        assertEquals(margin, params.rightMargin);
        assertEquals(margin, params.bottomMargin);
    }
}
