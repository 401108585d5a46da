/*
 * Cancel and done callbacks for a view, both taking no arguments.
 */
package com.talnemex.v3.contract;

public interface ActionContract {
    void onCancel();

    void onDone();
}
