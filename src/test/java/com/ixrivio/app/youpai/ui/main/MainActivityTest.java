/*
 * Drives the five-tab main activity under Robolectric, advancing the paused main looper by 100 ms
 * after each action so that posted UI work runs. One test checks the tab titles and the index
 * page's title indicator turning its inner pager. It also checks that a denied media-permission
 * answer is still stored in shared preferences. The other tests switch the bottom tabs to show
 * that fragments are kept and hidden rather than replaced, and swipe the sort pager far enough for
 * its first page to be dropped and rebuilt.
 */
package com.ixrivio.app.youpai.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.main.index.IndexFragment;
import com.ixrivio.app.youpai.ui.main.sort.SortFragment;
import com.ixrivio.app.youpai.ui.main.webfragment.WebPageFragment;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of the looper clock, so
        // delayed posts from clicks and fragment transactions complete.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void clickTab(MainActivity a, int i) {
        ((ViewGroup) a.binding.tabLayout.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    @Test
    public void fiveTabsIndexPagerInStepAndPermissionAnswerStored() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(5, a.binding.tabLayout.getTabCount());
        assertEquals("我的", a.binding.tabLayout.getTitleView(4).getText().toString());
        IndexFragment index = (IndexFragment) a.fragments.get(0);
        assertTrue(index.isVisible());
        assertEquals("推荐", ((TextView) index.getView().findViewById(R.id.textView)).getText().toString());
        // A click on the second title turns the pager to the concern page and selects that title.
        ViewGroup titles = (ViewGroup) ((ViewGroup) index.binding.indicatorView.getChildAt(0)).getChildAt(0);
        titles.getChildAt(1).performClick();
        idle();
        assertEquals(1, index.binding.pagerView.getCurrentItem());
        assertTrue(titles.getChildAt(1).isSelected());
        assertFalse(titles.getChildAt(0).isSelected());
        assertEquals("关注", ((TextView) index.fragments.get(1).getView().findViewById(R.id.textView)).getText().toString());

        // The media permissions were asked for; the answer is stored so they are not asked again.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Answers every requested permission as denied, with one result per requested name.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        // The flag is true even though every permission was denied, so it is stored whatever the
        // grant results are.
        assertTrue((boolean) SharedPreferencesUtil.getData("isApplyPermission", false));
    }

    @Test
    public void switchingBackShowsTheKeptFragment() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment index = a.fragments.get(0);
        clickTab(a, 1);
        SortFragment sort = (SortFragment) a.fragments.get(1);
        assertTrue(sort.isVisible());
        assertTrue(index.isHidden());
        // The sort page's pager holds eight pages.
        assertEquals(8, sort.binding.viewPager.getAdapter().getItemCount());
        clickTab(a, 4);
        assertEquals("我的", ((WebPageFragment) a.fragments.get(4)).binding.titleText.getText().toString());
        clickTab(a, 0);
        // The fragment is the same instance as before the switch, so tab changes hide and show
        // fragments rather than recreating them.
        assertSame(index, a.fragments.get(0));
        assertTrue(index.isVisible());
        assertTrue(sort.isHidden() && sort.isAdded());
        assertTrue(a.fragments.get(4).isHidden());
    }

    // A sort page dropped by swiping far away comes back as a new page, shown again.
    @Test
    public void sortPageComesBackAfterSwipingAway() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        clickTab(a, 1);
        SortFragment sort = (SortFragment) a.fragments.get(1);
        // f0 is the tag under which the pager's fragment adapter keeps page 0 in the child
        // fragment manager.
        Fragment first = sort.getChildFragmentManager().findFragmentByTag("f0");
        // Stepping without animation out to page 7 moves page 0 far enough from view that the
        // pager removes it.
        for (int i = 1; i < 8; i++) {
            sort.binding.viewPager.setCurrentItem(i, false);
            idle();
        }
        // Steps back to page 0 one page at a time, idling after each step so the pager can rebuild
        // pages as they come near.
        for (int i = 6; i >= 0; i--) {
            sort.binding.viewPager.setCurrentItem(i, false);
            idle();
        }
        Fragment back = sort.getChildFragmentManager().findFragmentByTag("f0");
        assertNotSame(first, back);
        assertTrue(back.isResumed());
        assertEquals("全部", ((WebPageFragment) back).binding.titleText.getText().toString());
    }
}
