/*
 * Hands three values, fixed when the module is built, to a Dagger graph: the partition id under
 * the BONUS_ID name, the account id under ACCOUNT_ID, and the unqualified opened-from type.
 */
package modules

import dagger.Module
import dagger.Provides
import javax.inject.Named
import org.melvorix.casino.presentation.model.AggregatorPublisherGamesOpenedFromType

/** The games of one bonus ([partitionId] is the bonus id) played on [accountId]'s account. */
@Module
class AvailableGamesModule(
    private val partitionId: Int,
    private val accountId: Long,
    private val openedFromType: AggregatorPublisherGamesOpenedFromType,
) {
    @Provides
    @Named(BONUS_ID)
    fun bonusId(): Int = partitionId

    @Provides
    @Named(ACCOUNT_ID)
    fun accountId(): Long = accountId

    @Provides
    fun openedFromType(): AggregatorPublisherGamesOpenedFromType = openedFromType

    companion object {
        const val BONUS_ID = "BONUS_ID"
        const val ACCOUNT_ID = "ACCOUNT_ID"
    }
}
