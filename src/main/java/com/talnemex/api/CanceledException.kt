package com.talnemex.api

import java.io.IOException

/**
 * A request cancelled through OkHttp; it does not count as being offline.
 */
class CanceledException : IOException("Canceled")
