// Stands for XUpdate's parse callback (named update.UpdateParseCallback in this tree): gets the parsed entity.
package update;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface UpdateParseCallback {
    void onParsed(UpdateEntity entity);
}
