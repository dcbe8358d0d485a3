/*
 * Implements the callback repository by calling the remote data source on the IO dispatcher and
 * turning each response's value into domain models through the mappers. Ordering a callback,
 * listing history and deleting a callback run inside the token refresher's runWithToken, which
 * supplies the token handed to the data source. Fetching call themes instead sends a request
 * parameter from the request-params source and uses no token.
 */
package org.melvorix.callback.impl.data.repository

import com.melvorix.onexuser.domain.managers.TokenRefresher
import dispatchers.AppDispatchers
import kotlinx.coroutines.withContext
import mappers.CallThemeMapper
import mappers.CallbackHistoryMapper
import mappers.CallbackResultMapper
import models.CallbackHistoryItem
import models.CallbackResult
import org.melvorix.callback.impl.data.datasource.CallbackRemoteDataSource
import org.melvorix.callback.impl.domain.model.CallThemeModel
import repositories.CallbackRepository
import requestparams.RequestParamsDataSource
import requests.DeleteCallbackRequest
import requests.OrderCallbackRequest

class CallbackRepositoryImpl(
    private val callbackRemoteDataSource: CallbackRemoteDataSource,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val coroutineDispatchers: AppDispatchers,
    private val tokenRefresher: TokenRefresher
) : CallbackRepository {
    override suspend fun orderCallback(
        countryId: Int,
        phone: String,
        comment: String,
        captchaId: String,
        captchaValue: String,
        themeId: Int?
    ): CallbackResult = withContext(coroutineDispatchers.io) {
        // The caller's comment is sent in the body's nameYou field, while the captcha id and value
        // sit beside the body rather than inside it.
        tokenRefresher.runWithToken { token ->
            val request = OrderCallbackRequest(
                captchaId = captchaId,
                captchaValue = captchaValue,
                body = OrderCallbackRequest.Body(
                    countryId = countryId,
                    phone = phone,
                    nameYou = comment,
                    // Theme 1 is used when no theme was chosen
                    callThemeId = themeId ?: 1
                )
            )

            callbackRemoteDataSource.orderCallback(token = token, request = request).value.let(CallbackResultMapper::map)
        }
    }

    override suspend fun getCallThemes(): List<CallThemeModel> = withContext(coroutineDispatchers.io) {
        // Themes are fetched without a token, using only this request parameter.
        val requestParam = requestParamsDataSource.getRequestParam()
        callbackRemoteDataSource.getCallThemes(requestParam).value.map(CallThemeMapper::map)
    }

    /**
     * Only the network call runs inside runWithToken and withContext; reading value and mapping
     * the history items happen after withContext returns, on the caller's dispatcher.
     */
    override suspend fun getCallbackHistory(): List<CallbackHistoryItem> = withContext(coroutineDispatchers.io) {
        tokenRefresher.runWithToken { token ->
            callbackRemoteDataSource.getCallbackHistory(token = token)
        }
    }.value.map(CallbackHistoryMapper::map)

    override suspend fun deleteRequestedCallback(callbackId: Long): CallbackResult = withContext(coroutineDispatchers.io) {
        tokenRefresher.runWithToken { token ->
            val request = DeleteCallbackRequest(DeleteCallbackRequest.Body(id = callbackId))
            // The delete body carries only the callback id, and its response goes through the same
            // result mapper as ordering.
            callbackRemoteDataSource.deleteCallback(token = token, request = request).value.let(CallbackResultMapper::map)
        }
    }
}
