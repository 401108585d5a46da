package app.recycler;

/**
 * Binding variable id and the value that is set on every bound item.
 */
public class BindingInfo {

	int bindingId;
	Object value;

	private BindingInfo(int id, Object value) {
		this.bindingId = id;
		this.value = value;
	}

	public BindingInfo() {
		this.bindingId = 0;
	}

	public static BindingInfo of(final int id, final Object value) {
		return new BindingInfo(id, value);
	}
}
