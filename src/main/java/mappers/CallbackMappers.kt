/*
 * Maps callback API responses to domain models, replacing missing strings with empty ones.
 */
package mappers

import models.CallbackHistoryItem
import models.CallbackResult
import org.melvorix.callback.impl.data.datasource.CallThemeResponse
import org.melvorix.callback.impl.data.datasource.CallbackHistoryResponse
import org.melvorix.callback.impl.data.datasource.CallbackResultResponse
import org.melvorix.callback.impl.domain.model.CallThemeModel

object CallThemeMapper {
    fun map(response: CallThemeResponse) = CallThemeModel(response.id, response.name.orEmpty())
}

object CallbackResultMapper {
    fun map(response: CallbackResultResponse) = CallbackResult(response.message.orEmpty())
}

object CallbackHistoryMapper {
    /**
     * The status is an index into Status entries; a negative or out-of-range value falls back to
     * WAITING. For example, 0 gives the first entry and 99 gives WAITING.
     */
    fun map(response: CallbackHistoryResponse) = CallbackHistoryItem(
        id = response.id,
        phone = response.phone.orEmpty(),
        date = response.date,
        theme = response.theme.orEmpty(),
        status = CallbackHistoryItem.Status.entries.getOrElse(response.status) { CallbackHistoryItem.Status.WAITING },
    )
}
