package repositories

import models.CallbackHistoryItem
import models.CallbackResult
import org.melvorix.callback.impl.domain.model.CallThemeModel

/** The support callback's calls: order one, its themes, the ordered ones, cancel one. */
interface CallbackRepository {
    suspend fun orderCallback(
        countryId: Int,
        phone: String,
        comment: String,
        captchaId: String,
        captchaValue: String,
        themeId: Int?
    ): CallbackResult

    suspend fun getCallThemes(): List<CallThemeModel>

    suspend fun getCallbackHistory(): List<CallbackHistoryItem>

    suspend fun deleteRequestedCallback(callbackId: Long): CallbackResult
}
