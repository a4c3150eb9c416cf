/*
 * Base presenter that keeps a reference to the view it drives.
 */
package mvp;

public class MvpPresenter<V extends BaseMvpView> {

    public V view;

    public MvpPresenter(V view) {
        this.view = view;
    }
}
