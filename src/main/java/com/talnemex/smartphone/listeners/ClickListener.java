/*
 * Turns a View click into a ClickCallback.onItemClick call tagged with the position given at
 * construction. Bindings such as ProfileItemBinding use it to route row taps back to themselves.
 */
package com.talnemex.smartphone.listeners;

public final class ClickListener implements android.view.View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        callback.onItemClick(position, view);
    }

    public interface ClickCallback {

        void onItemClick(int position, android.view.View view);
    }
}
