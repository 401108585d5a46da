package app.state;

import android.os.Bundle;

public final class StateHolder {

	public boolean isExpanded() {
		throw null;
	}

	public int getPosition() {
		throw null;
	}

	public void setPosition(final int position) {
		throw null;
	}

	public Bundle saveState() {
		throw null;
	}

	public void restoreState(final Bundle state) {
		throw null;
	}
}
