/*
 * Glide decoder that accepts every File and returns it unchanged inside a FileResource, so a load
 * yields the file itself rather than decoded content; width, height and options are ignored.
 */
package fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

public class FileModelLoader implements ResourceDecoder<File,File> {
    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) throws IOException {
        return true;
    }

    @NonNull
    @Override
    public Resource decode(@NonNull File file, int w, int h, @NonNull Options options) throws IOException {
        return new FileResource(file);
    }
}
