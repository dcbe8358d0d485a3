package textwatchers

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/** Keeps a field's text in [mask]; the mask may be swapped while the field is in use. */
class MaskWatcher(mask: MaskImpl) : MaskFormatWatcher(mask) {
    fun changeMask(mask: MaskImpl) = swapMask(mask)
}
