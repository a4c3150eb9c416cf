/*
 * Feeds MagicIndicator's CommonNavigator one centred text tab per title of an IndexFragment or
 * SortFragment, and turns that fragment's ViewPager2 to a tab's page when it is tapped. Titles and
 * pager are read once at construction, so the fragment's binding must already exist.
 */
package indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.main.index.IndexFragment;
import com.ixrivio.app.youpai.ui.main.sort.SortFragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Titles of a fragment's pager for its MagicIndicator; a title click turns the pager to that page.
 */
public class IndicatorAdapter extends CommonNavigatorAdapter {
    public final List<String> titles;
    public final ViewPager2 pager;

    public IndicatorAdapter(IndexFragment fragment) {
        // This is a fixed-size list view over the titles array, which getCount and getTitleView
        // read through.
        titles = Arrays.asList(fragment.titles);
        pager = fragment.binding.pagerView;
    }

    public IndicatorAdapter(SortFragment fragment) {
        // The fragment's own list object is kept, so in-place changes to it show in getCount.
        titles = fragment.categoryList;
        pager = fragment.binding.viewPager;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public View getTitleView(Context context, final int index) {
        TextView titleView = new TextView(context);
        titleView.setText(titles.get(index));
        titleView.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp, so titles sit closer together on denser screens.
        titleView.setPadding(30, 0, 30, 0);
        // 选中的标题用选中色
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.tab_text_select),
                        ContextCompat.getColor(context, R.color.tab_text_normal)}));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the tab's position, captured when its view was made.
                pager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
