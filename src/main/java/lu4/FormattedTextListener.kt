package lu4

import ru.tinkoff.decoro.watchers.FormatWatcher

/** Hears a masked field: before each formatting (true stops it) and after, with the masked text. */
interface FormattedTextListener {
    fun onBeforeFormatting(oldValue: String?, newValue: String?): Boolean

    fun onTextFormatted(formatter: FormatWatcher?, maskedValue: String?)
}
