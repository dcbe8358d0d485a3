/*
 * Gives picker code a local name for the app's view ids.
 */
package pickerres

typealias IdRes = org.melvorix.client1.R.id
