package listener;

import android.app.Activity;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixrivio.app.youpai.ui.index.IndexMainActivity;
import com.ixrivio.app.youpai.ui.main.MainActivity;

/**
 * Bottom tab listener of MainActivity and IndexMainActivity: a selected tab becomes the current
 * one and its fragment is shown.
 */
public class TabSelectListener implements OnTabSelectListener {
    public final Activity activity;

    public TabSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).currentTab = position;
            ((MainActivity) activity).showTab(position);
        } else {
            ((IndexMainActivity) activity).currentTab = position;
            ((IndexMainActivity) activity).showTab(position);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }
}
