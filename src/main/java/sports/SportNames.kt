package sports

import java.util.concurrent.ConcurrentHashMap

/** The sports' names by id, as the server last gave them. */
object SportNames {
    private val names = ConcurrentHashMap<Long, String>()

    fun update(sports: Map<Long, String>) {
        names.putAll(sports)
    }

    fun getName(sportId: Long): String = names[sportId].orEmpty()
}
