package app.core.recycler;

/**
 * An item bound to a list layout's model variable.
 */
public interface Model {
}
