package app.recycler;

/**
 * The object a list sets on every item binding (as its presenter variable) to receive the items'
 * events, e.g. v3.view.ResultCallback.
 */
public interface BaseCallback {
}
