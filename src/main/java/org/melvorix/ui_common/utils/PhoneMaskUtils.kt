package org.melvorix.ui_common.utils

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser

/** Phone masks written as "### ###-##-##" (# a digit, anything else shown as it is). */
object PhoneMaskUtils {
    fun createMask(mask: String): MaskImpl =
        MaskImpl.createTerminated(UnderscoreDigitSlotsParser().parseSlots(mask.replace('#', '_')))

    fun insertText(mask: MaskImpl, text: String) = TextMaskUtils.fillMask(mask, text)
}
