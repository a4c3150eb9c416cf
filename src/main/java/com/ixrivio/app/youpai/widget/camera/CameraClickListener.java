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
	public final void onClick(View paramView) {
		// Type 0 goes to the first-view handler; any other value, including negatives, goes to the
		// second.
		switch (this.type) {
			case 0:
				CameraLayout.onFirstViewClicked(this.layout, paramView);
				break;
			default:
				CameraLayout.onSecondViewClicked(this.layout, paramView);
				break;
		}
	}
}
