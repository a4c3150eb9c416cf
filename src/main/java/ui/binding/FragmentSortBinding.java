/*
 * Keeps the root ConstraintLayout, the MagicIndicator and the ViewPager2 of the sort fragment's
 * layout exactly as passed in. getRoot hands back the root.
 */
package ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of fragment_sort: the category indicator and the pager it follows.
 */
public final class FragmentSortBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final MagicIndicator magicIndicator;
  public final ViewPager2 viewPager;

  public FragmentSortBinding(ConstraintLayout root, MagicIndicator magicIndicator, ViewPager2 viewPager, int type) {
    this.root = root;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  /**
   * Returned as a View, while the field keeps the ConstraintLayout type for callers that need it.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
