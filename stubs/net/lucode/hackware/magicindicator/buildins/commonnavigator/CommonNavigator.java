// Stands for MagicIndicator's CommonNavigator: a scrolling row of the adapter's title views; the selected one is
// setSelected(true) and underlined by a line in its text colour that follows the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout strip;
    private final Paint paint = new Paint();
    private int position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Titles are built once per call; later adapter changes show only if setAdapter runs again,
     * while CommonNavigator follows the adapter's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        strip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            strip.addView(adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(position);
    }

    public void onPageSelected(int index) {
        position = index;
        offset = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == index);
        }
        View title = strip.getChildAt(index);
        if (title != null) {
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        invalidate();
    }

    public void onPageScrolled(int index, float positionOffset) {
        position = index;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View title = strip.getChildAt(position);
        if (title == null) {
            return;
        }
        View next = strip.getChildAt(position + 1);
        float left = title.getLeft();
        float right = title.getRight();
        if (next != null) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        paint.setColor(title instanceof TextView ? ((TextView) title).getCurrentTextColor() : Color.BLACK);
        // The underline is always drawn here, in the title's text colour or black, whereas
        // CommonNavigator draws only the indicator its adapter's getIndicator returns.
        canvas.drawRect(left, getHeight() - 3 * getResources().getDisplayMetrics().density, right, getHeight(), paint);
    }
}
