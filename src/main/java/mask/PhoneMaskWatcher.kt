package mask

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/** Formats a phone field by a mask that changes with the country. */
class PhoneMaskWatcher(mask: MaskImpl) : MaskFormatWatcher(mask) {
    fun updateMask(mask: MaskImpl) = setMask(mask)
}
