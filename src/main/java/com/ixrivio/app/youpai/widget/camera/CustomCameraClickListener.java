package com.ixrivio.app.youpai.widget.camera;

import android.view.View;

public final class CustomCameraClickListener implements View.OnClickListener {
	public final int type;
	public final CustomCameraLayout layout;

	public CustomCameraClickListener(CustomCameraLayout layout, int type)
	{
		this.type = type;
		this.layout = layout;
	}

	public final void onClick(View paramView)
	{
		// This is the same dispatch as CameraClickListener but for CustomCameraLayout: type 0 is
		// the first view, anything else the second.
		switch (type)
		{
			case 0:
				CustomCameraLayout.onFirstViewClicked(layout, paramView);
				break;
			default:
				CustomCameraLayout.onSecondViewClicked(layout, paramView);
				break;
		}
	}
}
