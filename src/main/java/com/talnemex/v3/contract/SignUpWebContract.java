/*
 * Web sign-up view with one callback that shows an error message.
 */
package com.talnemex.v3.contract;

public interface SignUpWebContract {
    void showError(String message);
}
