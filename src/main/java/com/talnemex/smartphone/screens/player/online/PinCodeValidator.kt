/*
 * Singleton function that returns the given screen's PIN code validator as a FilterScreen.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.v3.contract.FilterScreen

object PinCodeValidator : (OnlinePlayerScreen) -> FilterScreen {
    override fun invoke(view: OnlinePlayerScreen) = view.pinCodeValidator
}
