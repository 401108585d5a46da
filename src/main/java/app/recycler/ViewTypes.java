/*
 * Holds int view-type codes; RecyclerBindings also uses VIEW_TYPE_ITEM as a binding variable id.
 */
package app.recycler;

public class ViewTypes {

	public final static int VIEW_TYPE_FOOTER = 3;
	public final static int VIEW_TYPE_ITEM = 2;
}
