package specialevent

import a73.PreloadSpecialEventInfoUseCase
import javax.inject.Inject

/** A special event as the start preloads it: its id and its first and last days (epoch seconds). */
class SpecialEventInfo(val id: Int, val startDate: Long?, val endDate: Long?)

/** The special events the start preloaded. */
class SpecialEventInfoUseCase @Inject constructor(private val preload: PreloadSpecialEventInfoUseCase) {
    operator fun invoke(): List<SpecialEventInfo> = preload.items.mapNotNull { item ->
        val event = item.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
        fun long(name: String) = event.get(name)?.takeIf { it.isJsonPrimitive }?.asLong
        SpecialEventInfo(long("id")?.toInt() ?: return@mapNotNull null, long("start"), long("end"))
    }
}
