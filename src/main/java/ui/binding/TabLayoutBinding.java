/*
 * Holds a root layout and a tab layout for a screen. The FrameLayout passed to the constructor is
 * not stored, and getRoot resolves through getLayout to the root for any type value.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.CommonTabLayout;

public final class TabLayoutBinding implements ViewBinding {
  /**
   * Variant selector; both switch branches return the same root.
   */
  public final int type;
  public final ConstraintLayout rootLayout;
  public final CommonTabLayout tabLayout;

   /**
    * Only rootLayout, tabLayout and type are kept.
    */
   public TabLayoutBinding( ConstraintLayout rootLayout,  CommonTabLayout tabLayout,  FrameLayout frameLayout,  int type) {
    this.type = type;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
  }

  public ConstraintLayout getLayout() {
    // Every layout variant shares the same root view.
    switch (type) {
      case 0:
        return rootLayout;
      default:
        return rootLayout;
    }
  }

  @Override
  public View getRoot() {
    switch (type) {
      case 0:
        return getLayout();
      default:
        return getLayout();
    }
  }
}
