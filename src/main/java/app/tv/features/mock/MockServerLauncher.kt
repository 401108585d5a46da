/*
 * Starts a reflectively created MockServer on a new thread and stops it on the calling thread; if
 * creating it throws anything, both calls do nothing.
 */
package app.tv.features.mock

object MockServerLauncher {

    fun startMockServer() {
        mockServer?.let {
            Thread(MockServerStarter).start()
        }
    }

    fun stopMockServer() {
        mockServer?.stop()
    }

    // Loaded reflectively; stays null when the implementation class is not available
    private val mockServer = try {
        val clazz = Class.forName("com.talnemex.rosing.mockserver.MockServerImpl")
        val constructor = clazz.getConstructor()
        // The class needs a public no-argument constructor and must implement MockServer, or this
        // fails and the field stays null.
        constructor.newInstance() as MockServer
    } catch (t: Throwable) {
        null
    }

    private object MockServerStarter : Runnable {

        override fun run() {
            mockServer?.start()
        }
    }
}
