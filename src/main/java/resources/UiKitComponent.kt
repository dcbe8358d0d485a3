/*
 * Re-exports uikit's UiKitComponent into this package under its name.
 */
package resources

typealias UiKitComponent = uikit.UiKitComponent
