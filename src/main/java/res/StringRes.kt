/*
 * Shortens the app's generated R.string class to StringRes in package res.
 */
package res

typealias StringRes = org.melvorix.client1.R.string
