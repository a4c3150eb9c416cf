/*
 * Sandbox hook for PictureSelector, called per picked item with its index. It fills in sandbox
 * paths on the LocalMedia, then reports the same item and index back through the listener.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackIndexListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

/**
 * Copies picked content-uri media (and camera shots) into the app sandbox so they have a file path.
 */
public class MeSandboxFileEngine implements SandboxFileEngine {
    @Override
    public void onStartSandboxFileTransform(Context context, boolean isInputCameraImage, int index, LocalMedia media,
                                            OnCallbackIndexListener<LocalMedia> listener) {
        // Only content-scheme items are copied here; items that already have a file path get no
        // sandbox path from this step.
        if (PictureMimeType.isContent(media.getAvailablePath())) {
            media.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType()));
        }
        // Camera shots get a second sandbox copy that serves as the original; setOriginal is true
        // only when that copy produced a path.
        if (isInputCameraImage) {
            String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, media.getPath(), media.getMimeType());
            media.setOriginalPath(sandboxPath);
            media.setOriginal(!TextUtils.isEmpty(sandboxPath));
        }
        // Called in every case, even when nothing was copied, so the item is always handed back.
        listener.onCall(media, index);
    }
}
