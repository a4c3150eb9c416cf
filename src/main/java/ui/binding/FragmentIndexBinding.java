/*
 * Keeps the root RelativeLayout, the MagicIndicator and the ViewPager2 of the index fragment's
 * layout exactly as passed in. getRoot hands back the root.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of fragment_index: the top indicator and the pager it follows.
 */
public final class FragmentIndexBinding implements ViewBinding {
  public final RelativeLayout root;
  public final MagicIndicator indicatorView;
  public final ViewPager2 pagerView;

  public FragmentIndexBinding(RelativeLayout root, CommonTabLayout tabLayout, MagicIndicator indicatorView, ViewPager2 pagerView, int type) {
    this.root = root;
    this.indicatorView = indicatorView;
    this.pagerView = pagerView;
  }

  /**
   * Returned as a View, while the field keeps the RelativeLayout type for callers that need it.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
