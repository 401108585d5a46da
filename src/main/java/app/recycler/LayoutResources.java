/*
 * Holds the layout constant that SimpleItemBinderMapper registers and returns for its tag.
 */
package app.recycler;

public final class LayoutResources {

	public static final int simple_item = 0;
}
