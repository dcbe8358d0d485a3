package specialeventdi

import android.app.Application
import dagger.Component
import javax.inject.Scope
import di.ComponentProvider
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.games.EventGamesRepository
import org.melvorix.special_event.impl.games.SpecialEventScope

/** What the tabs of one opened event share. */
@SpecialEventScope
@Component(dependencies = [SpecialEventDependencies::class])
interface SpecialEventComponent {

    fun eventGamesRepository(): EventGamesRepository

    @Component.Factory
    interface Factory {
        fun create(dependencies: SpecialEventDependencies): SpecialEventComponent
    }
}

/** The scope of a tab's component (one built on a [SpecialEventComponent]). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SpecialEventTabScope

/** One [SpecialEventComponent] per opened event screen, kept until that screen closes. */
object SpecialEventComponentHolder {

    private val components = mutableMapOf<String, SpecialEventComponent>()

    fun componentKey(eventId: Int, hostTag: String?): String = "$eventId:$hostTag"

    fun getComponent(key: String, application: Application): SpecialEventComponent = synchronized(components) {
        components.getOrPut(key) {
            DaggerSpecialEventComponent.factory()
                .create((application as ComponentProvider).dependencies() as SpecialEventDependencies)
        }
    }

    fun release(key: String) {
        synchronized(components) { components.remove(key) }
    }
}
