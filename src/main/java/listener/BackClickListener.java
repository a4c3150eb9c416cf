/*
 * Click listener that finishes the Activity it was built with, so any view it is set on acts as
 * that screen's back button.
 */
package listener;

import android.app.Activity;
import android.view.View;

/**
 * The back button: closes the screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
