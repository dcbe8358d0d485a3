/*
 * Extends decoro's MaskFormatWatcher so that callers install it on a TextView through attachTo.
 * Formatting events reach them through the app's FormattedTextListener instead of decoro's own
 * callback type.
 */
package nu4

import android.widget.TextView
import lu4.FormattedTextListener
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

/** Formats a phone field by a mask that may change (the country's), telling a listener each result. */
class PhoneFormatWatcher(mask: MaskImpl) : MaskFormatWatcher(mask) {

    fun attachTo(view: TextView) = installOn(view)

    /**
     * Each call replaces the watcher's callback with a new adapter object, so only the last
     * listener set receives events.
     */
    fun setListener(listener: FormattedTextListener) {
        setCallback(object : FormattedTextChangeListener {
            // The listener's Boolean goes back to decoro unchanged, so the listener alone decides
            // what this hook answers.
            override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean =
                listener.onBeforeFormatting(oldValue, newValue)

            override fun onTextFormatted(formatter: FormatWatcher?, newFormattedText: String?) =
                listener.onTextFormatted(formatter, newFormattedText)
        })
    }
}
