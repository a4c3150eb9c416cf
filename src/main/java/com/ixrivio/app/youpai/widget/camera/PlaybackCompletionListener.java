/*
 * Routes a MediaPlayer playback-completion callback to the static completion handler of one of two
 * camera layouts, chosen by the integer type given at construction.
 */
package com.ixrivio.app.youpai.widget.camera;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	public final int type;
	public final Object layout;
	public PlaybackCompletionListener(RelativeLayout layout, int type)
	{
		this.type = type;
		this.layout = layout;
	}

	// type 0: CameraLayout, otherwise CustomCameraLayout
	public final void onCompletion(MediaPlayer player)
	{
		switch (this.type)
		{
			case 0:
				CameraLayout.onPlaybackCompletion((CameraLayout)this.layout, player);
				break;
			default:
				// The layout stored at construction must be a CustomCameraLayout whenever type is
				// not 0; otherwise the cast throws ClassCastException when playback finishes.
				CustomCameraLayout.onPlaybackCompletion((CustomCameraLayout)this.layout, player);
				break;
		}
	}
}
