package org.melvorix.ui_common.utils

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/** Phone masks written as patterns: "#" a digit, any other sign kept as typed ("### ##-##"); empty = up to 15 digits. */
object MaskHelper {
    private const val ANY_LENGTH = 15

    fun mask(pattern: String): MaskImpl = MaskImpl.createTerminated(
        if (pattern.isEmpty()) Array(ANY_LENGTH) { PredefinedSlots.digit() }
        else pattern.map { if (it == '#') PredefinedSlots.digit() else PredefinedSlots.hardcodedSlot(it).withTags(Slot.TAG_DECORATION) }.toTypedArray()
    )

    fun placeholder(pattern: String): String = pattern.replace('#', '0')

    /** [value] as the mask shows it. */
    fun applyValue(pattern: String, value: String): String = mask(pattern).apply { insertFront(value) }.toString()
}

object PhoneMaskUtils {
    fun isSameMask(mask: MaskImpl, watcher: MaskFormatWatcher): Boolean = watcher.maskOriginal === mask

    fun createMask(mask: String): MaskImpl = MaskHelper.mask(mask)

    fun insertText(mask: MaskImpl, text: String) = TextMaskUtils.fillMask(mask, text)
}
