package presenter;

import mvp.BaseMvpView;
import mvp.MvpPresenter;

/**
 * The presenter of screens that have no presenter logic of their own.
 */
public class DefaultPresenter extends MvpPresenter<BaseMvpView> {

    public DefaultPresenter(BaseMvpView view) {
        super(view);
    }
}
