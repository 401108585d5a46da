/*
 * Declares a single detach operation shared by presenters and views.
 */
package com.talnemex.mvp

interface Detachable {
    fun detach()
}
