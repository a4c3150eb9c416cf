/*
 * Glide resource holding a File reference, produced by the decoder in this package; it reports a
 * fixed size of 1 and frees nothing on recycle.
 */
package fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Objects;

public class FileResource implements Resource {
    public final File file;

    public FileResource(File file) {
        // Rejects null at construction, so get never returns null.
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @NonNull
    @Override
    public final File get() {
        return file;
    }

    @Override
    public final int getSize() {
        // A constant size of 1, so size-based cache accounting counts each file as one unit,
        // whatever its length on disk.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
