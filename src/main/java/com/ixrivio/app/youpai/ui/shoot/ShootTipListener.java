package com.ixrivio.app.youpai.ui.shoot;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivio.app.youpai.R;

/**
 * The camera screens' right button: tells again how to take a photo or record.
 */
public class ShootTipListener implements View.OnClickListener {
    public final Activity activity;

    public ShootTipListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, ((TextView) activity.findViewById(R.id.camera_tip)).getText(), Toast.LENGTH_SHORT).show();
    }
}
