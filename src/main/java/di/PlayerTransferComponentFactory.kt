package di

import org.melvorix.cyber.section.impl.di.PlayerTransferComponent

/** The transfers sheet's component for a discipline, as the Application serves it. */
fun interface PlayerTransferComponentFactory : ComponentFactory {
    fun create(subSportId: Long): PlayerTransferComponent
}
