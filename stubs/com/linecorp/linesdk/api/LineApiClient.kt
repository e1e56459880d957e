// Stand-in for the LINE SDK (a sign-in service's, served by no registry): what the project calls.
package com.linecorp.linesdk.api

import android.content.Context
import android.net.Uri

class LineApiClient(val channelId: String, val apiBaseUri: Uri)

class LineApiClientBuilder(context: Context, private val channelId: String) {
    private lateinit var apiBaseUri: Uri

    fun apiBaseUri(uri: Uri) = apply { apiBaseUri = uri }

    fun build() = LineApiClient(channelId, apiBaseUri)
}

open class LineEnvConfig
