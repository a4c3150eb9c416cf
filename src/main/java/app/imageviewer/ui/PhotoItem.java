/*
 * Viewer item holding an id, a source string and a live-photo flag. The description constructor
 * argument is never stored.
 */
package app.imageviewer.ui;

import com.github.iielse.imageviewer.core.Photo;
import com.ixrivio.app.youpai.utils.VideoUtils;

public class PhotoItem implements Photo {

    public long photoId;

    public String source;
    public boolean isLivePhoto = false;

    public PhotoItem(){}

    public PhotoItem(long photoId, String source, String description, boolean isLivePhoto) {
        this.photoId = photoId;
        this.source = source;
        this.isLivePhoto = isLivePhoto;

    }


    @Override
    public long id() {
        return photoId;
    }

    @Override
    public int itemType() {
        // The video check comes first, so a video source flagged as live still yields 3. Otherwise
        // live photos give 2 and everything else gives 1.
        if(VideoUtils.isVideoSource(source))
            return 3;
        if(isLivePhoto)
            return 2;
        return 1;
    }
}
