/*
 * Upload page presenter with no logic of its own; the OSS callback reads its view.
 */
package upload;

import mvp.MvpPresenter;

public class UploadVideoPresenter extends MvpPresenter<UploadVideoView> {

    public UploadVideoPresenter(UploadVideoView view) {
        super(view);
    }
}
