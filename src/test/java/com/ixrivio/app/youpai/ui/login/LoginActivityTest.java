/*
 * Builds the login activity through its full lifecycle and checks that the phone-number field is
 * in the inflated layout and that both the status bar and the navigation bar are set to white.
 */
package com.ixrivio.app.youpai.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import com.ixrivio.app.youpai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void layoutShowsWithWhiteBars() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.et_phone));
        assertEquals(Color.WHITE, a.getWindow().getStatusBarColor());
        assertEquals(Color.WHITE, a.getWindow().getNavigationBarColor());
    }
}
