/*
 * Keeps an expanded flag and a position and round-trips both through a Bundle under the keys
 * expanded and position.
 */
package app.state;

import android.os.Bundle;

public final class StateHolder {

	private boolean expanded;
	private int position;

	public boolean isExpanded() {
		return expanded;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(final int position) {
		this.position = position;
	}

	public Bundle saveState() {
		final Bundle state = new Bundle();
		state.putBoolean("expanded", expanded);
		state.putInt("position", position);
		return state;
	}

	/**
	 * Missing keys read as false and 0, Bundle's defaults, so an empty Bundle resets both fields.
	 */
	public void restoreState(final Bundle state) {
		expanded = state.getBoolean("expanded");
		position = state.getInt("position");
	}
}
