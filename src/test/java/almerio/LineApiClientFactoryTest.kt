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
        val client = LineApiClientFactory.createApiClient(RuntimeEnvironment.getApplication(), System.getProperty("channel"), System.getProperty("apiServer"))
        println("channel ${client.channelId}, API base URI ${client.apiBaseUri}")
    }
}

@RunWith(RobolectricTestRunner::class)
class LineApiClientFactoryTest {
    @Test
    fun eachClientKeepsItsChannelAndApiServer() {
        val clients = listOf("1" to "http://127.0.0.1:8080/", "2" to "http://localhost/api/").map { (channel, url) ->
            LineApiClientFactory.createApiClient(RuntimeEnvironment.getApplication(), channel, url)
        }
        assertEquals("1 http://127.0.0.1:8080/, 2 http://localhost/api/", clients.joinToString { "${it.channelId} ${it.apiBaseUri}" })
    }
}
