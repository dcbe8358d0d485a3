/*
 * A further local name for the app's generated dimension resources.
 */
package uikitres

typealias UiKitDimens = org.melvorix.client1.R.dimen
