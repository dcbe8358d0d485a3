/*
 * Local name for decoro's listener of formatted text changes in fields.
 */
package textlisteners

typealias FormattedTextListener = ru.tinkoff.decoro.FormattedTextChangeListener
