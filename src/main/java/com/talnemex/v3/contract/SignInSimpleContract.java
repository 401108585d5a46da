/*
 * Simple sign-in view: show a phone string and switch the loading state.
 */
package com.talnemex.v3.contract;

public interface SignInSimpleContract {
    void showPhone(String phone);

    void setLoading(boolean isLoading);
}
