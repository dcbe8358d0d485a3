/*
 * Local name for the app's generated view id resource class.
 */
package uikit

typealias IdRes = org.melvorix.client1.R.id
