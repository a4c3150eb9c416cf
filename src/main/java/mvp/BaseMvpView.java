package mvp;

/**
 * Marker of the views a presenter talks to.
 */
public interface BaseMvpView {
}
