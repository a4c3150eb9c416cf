/*
 * Gives the image viewer a fixed list of photos. loadInitial returns the public photos field
 * exactly as a caller set it. loadAfter and loadBefore never invoke their callbacks, so no further
 * pages are loaded.
 */
package app.imageviewer.ui;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.Photo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PhotoDataProvider implements DataProvider {

    public List<Photo> photos;

    @Override
    public List<Photo> loadInitial() {
        return photos;
    }

    @Override
    public void loadAfter(long key, Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public void loadBefore(long key, Function1<? super List<? extends Photo>, Unit> callback) {

    }
}
