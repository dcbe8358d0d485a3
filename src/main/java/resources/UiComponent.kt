/*
 * Lets this package call uikit's UiKitComponent simply UiComponent.
 */
package resources

typealias UiComponent = uikit.UiKitComponent
