/*
 * Local name for the app's generated style resource class, used here.
 */
package uikitresources

typealias StyleRes = org.melvorix.client1.R.style
