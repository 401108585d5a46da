/*
 * Adapts CompoundButton's checked-change event to CheckedChangeCallback and adds the fixed
 * position given at construction, so one callback can tell several listeners apart. The callback
 * must be non-null, or onCheckedChanged throws NullPointerException.
 */
package com.talnemex.smartphone.listeners;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    final int position;

    public CheckedChangeListener(CheckedChangeCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton view, boolean isChecked) {
        callback.onItemChecked(position, view, isChecked);
    }

    public interface CheckedChangeCallback {

        void onItemChecked(int position, android.widget.CompoundButton view, boolean isChecked);
    }
}
