/*
 * View binding for the home feed: it holds the LinearLayout root returned by getRoot and the
 * RecyclerView of the feed, both handed in by the caller.
 */
package layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_home: the feed list under a LinearLayout root.
 */
public final class FragmentHomeBinding implements ViewBinding {
  public final LinearLayout root;
  public final RecyclerView recyclerView;

  public FragmentHomeBinding(LinearLayout root, RecyclerView recyclerView, int type) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
