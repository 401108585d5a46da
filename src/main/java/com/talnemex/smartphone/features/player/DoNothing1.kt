/*
 * Private no-op function object; invoking it has no effect.
 */
package com.talnemex.smartphone.features.player

private object DoNothing1 : () -> Unit {

    override fun invoke() = doNothing()

    private fun doNothing() {
        // do nothing
    }

}
