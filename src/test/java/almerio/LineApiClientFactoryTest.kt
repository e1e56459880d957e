/*
 * Builds a LINE API client through LineApiClientFactory on a Robolectric application context. One
 * class prints the channel and base URI for values taken from system properties, and the other
 * checks that both come back as given.
 */
package almerio

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LineApiClientExample {
    @Test
    fun run() {
        // The channel and apiServer system properties must be passed to the test run, for example
        // with -D options, or the factory receives null.
        val client = LineApiClientFactory.createApiClient(RuntimeEnvironment.getApplication(), System.getProperty("channel"), System.getProperty("apiServer"))
        println("channel ${client.channelId}, API base URI ${client.apiBaseUri}")
    }
}

@RunWith(RobolectricTestRunner::class)
class LineApiClientFactoryTest {
    @Test
    fun clientKeepsItsChannelAndApiServer() {
        val client = LineApiClientFactory.createApiClient(RuntimeEnvironment.getApplication(), "1", "http://localhost/api/")
        // Joining both values into one string checks them in a single assertion, and the base URI
        // must print back exactly as it was passed in.
        assertEquals("1 http://localhost/api/", "${client.channelId} ${client.apiBaseUri}")
    }
}
