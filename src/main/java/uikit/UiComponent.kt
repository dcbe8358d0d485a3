/*
 * Second name for the UiKitComponent marker, which applies to classes only.
 */
package uikit

typealias UiComponent = UiKitComponent
