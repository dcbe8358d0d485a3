/*
 * The kind of an action alert; DialogFields defaults it to INFO.
 */
package org.melvorix.uikit.components.dialog

enum class AlertType {
    SUCCESS,
    WARNING,
    INFO,
}
