/*
 * An IOException that carries the network failure as its cause.
 */
package com.talnemex.api

import java.io.IOException

class OfflineError(cause: Throwable) : IOException(cause)
