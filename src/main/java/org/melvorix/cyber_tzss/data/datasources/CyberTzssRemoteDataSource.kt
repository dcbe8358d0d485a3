/*
 * Sends a game request, with an auth string, to the remote game API and returns its typed result
 * or error code.
 */
package org.melvorix.cyber_tzss.data.datasources

import api.CyberTzssApi
import com.melvorix.onexcore.data.errors.ErrorsCode
import id.ServiceGenerator
import requests.GameRequest
import responses.GameResponse
import org.melvorix.core.data.ApiResult

internal class CyberTzssRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {
    // A fresh service instance is created on every call.
    private val service: () -> CyberTzssApi = { serviceGenerator.create(CyberTzssApi::class) }

    /**
     * Passes auth and request through as given; the response or error comes back inside ApiResult
     * and is not mapped here.
     */
    suspend fun applyGame(
        auth: String,
        request: GameRequest,
    ): ApiResult<GameResponse, ErrorsCode> {
        return service().applyGame(
            auth = auth,
            request = request
        )
    }
}
