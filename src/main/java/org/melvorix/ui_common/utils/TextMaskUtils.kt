package org.melvorix.ui_common.utils

import ru.tinkoff.decoro.MaskImpl

/** Masked input helpers. */
object TextMaskUtils {
    /** Puts [text] into [mask] from its start, in place of what it held. */
    fun fillMask(mask: MaskImpl, text: String) {
        mask.clear()
        mask.insertFront(text)
    }
}
