/*
 * Extends the image viewer dialog so the hosting activity's status and navigation bars turn black
 * with light icons once the viewer's window is set up. They go back to white with dark icons when
 * the viewer's view is destroyed. Both changes go through ImmersionBar on the hosting activity,
 * and each chain ends with init(), which applies the settings made before it.
 */
package com.ixrivio.app.youpai.imagepre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.github.iielse.imageviewer.ImageViewerDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;

public class FullScreenImageViewerDialogFragment extends ImageViewerDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the white bars are restored while the fragment is
        // still attached to its activity.
        ImmersionBar immersionBar = ImmersionBar.with(getActivity());
        immersionBar.navigationBarColor(R.color.white);
        immersionBar.navigationBarDarkIcon(true, 0.2f);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
        super.onDestroyView();
    }

    @Override
    public void setWindow(Window window) {
        super.setWindow(window);
        // Runs after super.setWindow, so the black bars are applied once the base class has
        // configured the window.
        ImmersionBar immersionBar = ImmersionBar.with(getActivity());
        immersionBar.navigationBarColor(R.color.black);
        immersionBar.navigationBarDarkIcon(false, 0.2f);
        immersionBar.statusBarColor(R.color.black);
        immersionBar.statusBarDarkFont(false, 0.2f);
        immersionBar.init();
    }


}
