/*
 * Builds a LINE SDK API client for the given channel ID that sends its requests to the
 * caller-supplied base URL.
 */
package almerio

import android.content.Context
import android.net.Uri
import com.linecorp.linesdk.api.LineApiClient
import com.linecorp.linesdk.api.LineApiClientBuilder

object LineApiClientFactory {

    fun createApiClient(context: Context, channelId: String, apiServerBaseUrl: String): LineApiClient {
        return LineApiClientBuilder(context, channelId)
                .apiBaseUri(Uri.parse(apiServerBaseUrl))
                .build()
    }
}
