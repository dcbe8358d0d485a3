/*
 * Short local name for the app's generated dimension resource class.
 */
package uikitresources

typealias Dimens = org.melvorix.client1.R.dimen
