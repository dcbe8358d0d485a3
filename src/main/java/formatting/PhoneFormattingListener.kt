package formatting

/**
 * Gives the decoro library's formatted-text change listener a local name.
 */
typealias PhoneFormattingListener = ru.tinkoff.decoro.FormattedTextChangeListener
