/*
 * Local name for the app's generated theme attribute resource class.
 */
package theme

typealias AttrResources = org.melvorix.client1.R.attr
