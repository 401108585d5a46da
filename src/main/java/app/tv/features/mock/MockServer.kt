/*
 * A server that can be started and stopped on demand.
 */
package app.tv.features.mock

interface MockServer {

    fun start()

    fun stop()
}
