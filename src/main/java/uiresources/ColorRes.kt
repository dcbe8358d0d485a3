/*
 * Lets uiresources code name the app's color resources ColorRes.
 */
package uiresources

typealias ColorRes = org.melvorix.client1.R.color
