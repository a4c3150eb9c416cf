/*
 * Forwards ViewPager2 scroll and selection callbacks to the MagicIndicator of an IndexFragment or
 * SortFragment, so the indicator follows swipes. It must be registered on the pager, and
 * scroll-state changes are not forwarded.
 */
package indicator;

import androidx.viewpager2.widget.ViewPager2;

import com.ixrivio.app.youpai.ui.main.index.IndexFragment;
import com.ixrivio.app.youpai.ui.main.sort.SortFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Keeps a fragment's MagicIndicator in step with its ViewPager2.
 */
public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final MagicIndicator indicator;

    public PageChangeListener(IndexFragment fragment) {
        // The indicator is read once here, so the fragment's binding must already exist.
        indicator = fragment.binding.indicatorView;
    }

    public PageChangeListener(SortFragment fragment) {
        indicator = fragment.binding.magicIndicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }
}
