package com.ixrivio.app.youpai.widget.camera;

import android.view.View;

public final class CameraClickListener implements View.OnClickListener {
	public final int type;
	public final CameraLayout layout;
	public CameraClickListener(CameraLayout layout, int type)
	{
		this.type = type;
		this.layout = layout;
	}
	public final void onClick(View view) {
		// Type 0 goes to the switch handler; any other value, including negatives, goes to the
		// flash handler.
		switch (this.type) {
			case 0:
				CameraLayout.onSwitchClicked(this.layout, view);
				break;
			default:
				CameraLayout.onFlashClicked(this.layout, view);
				break;
		}
	}
}
