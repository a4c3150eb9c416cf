package listener;

import android.view.View;

/**
 * A click that does nothing: it keeps a view's tap from reaching what lies under it.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View view) {
    }
}
