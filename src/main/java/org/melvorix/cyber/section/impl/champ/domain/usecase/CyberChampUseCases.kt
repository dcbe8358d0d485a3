/*
 * Thin use cases over the championship page's data. The first loads the facts through the
 * CyberChampApi service; the other three read, set and reset the expand-markets flag of
 * CyberChampLocalDataSource, which they share only when injected with the same instance.
 */
package org.melvorix.cyber.section.impl.champ.domain.usecase

import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.melvorix.cyber.section.impl.champ.data.CyberChampApi
import org.melvorix.cyber.section.impl.champ.data.CyberChampInfo
import org.melvorix.cyber.section.impl.champ.data.CyberChampLocalDataSource

/** Loads a championship's facts. */
class GetCyberChampInfoUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    /**
     * value() unwraps the ApiResponse body into the facts.
     */
    suspend operator fun invoke(champId: Long): CyberChampInfo =
        serviceGenerator.getService(CyberChampApi::class).info(champId).value()
}

class SetMarketExpandButtonStateUseCase @Inject constructor(private val dataSource: CyberChampLocalDataSource) {
    suspend operator fun invoke(expanded: Boolean) = dataSource.setMarketsExpanded(expanded)
}

class GetMarketExpandButtonStateStreamUseCase @Inject constructor(private val dataSource: CyberChampLocalDataSource) {
    /**
     * This is a StateFlow: collectors get the current flag at once, then each change.
     */
    operator fun invoke(): Flow<Boolean> = dataSource.marketsExpanded()
}

class ClearLocalDataSourceUseCase @Inject constructor(private val dataSource: CyberChampLocalDataSource) {
    operator fun invoke() = dataSource.clear()
}
