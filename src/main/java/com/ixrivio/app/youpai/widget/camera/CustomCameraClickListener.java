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

	public final void onClick(View view)
	{
		// This is the same dispatch as CameraClickListener but for CustomCameraLayout: type 0 is
		// the switch, anything else the flash.
		switch (type)
		{
			case 0:
				CustomCameraLayout.onSwitchClicked(layout, view);
				break;
			default:
				CustomCameraLayout.onFlashClicked(layout, view);
				break;
		}
	}
}
