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
        // Runs before super.onDestroyView and uses white colors with true flags. This mirrors the
        // black colors and false flags that setWindow applies.
        ImmersionBar immersionBar = ImmersionBar.q(getLifecycleActivity());
        immersionBar.i(R.color.white);
        immersionBar.j(true, 0.2f);
        immersionBar.n(R.color.white);
        immersionBar.o(true, 0.2f);
        immersionBar.g();
        super.onDestroyView();
    }

    @Override
    public void setWindow(Window window) {
        super.setWindow(window);
        // Runs after super.setWindow, so these values are applied last while the viewer is shown.
        ImmersionBar immersionBar = ImmersionBar.q(getLifecycleActivity());
        immersionBar.i(R.color.black);
        immersionBar.j(false, 0.2f);
        immersionBar.n(R.color.black);
        immersionBar.o(false, 0.2f);
        immersionBar.g();
    }


}
