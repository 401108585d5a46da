/*
 * Forwards EditTextUtils focus changes to ToggleCallback along with a fixed position, so a single
 * callback can serve several fields. The focus boolean is passed on unchanged as the item value.
 */
package com.talnemex.smartphone.listeners;

import com.talnemex.utils.observable.EditTextUtils;

public final class ToggleListener implements EditTextUtils.FocusChangeListener {
    final ToggleCallback callback;
    final int position;

    public ToggleListener(ToggleCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onFocusChanged(boolean value) {
        callback.onItemValueChanged(position, value);
    }

    public interface ToggleCallback {

        void onItemValueChanged(int position, boolean value);
    }
}
