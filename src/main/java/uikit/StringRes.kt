/*
 * Local name for the app's generated string resource class, used here.
 */
package uikit

typealias StringRes = org.melvorix.client1.R.string
