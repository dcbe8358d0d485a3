/*
 * Gives the app's generated layout resource ids a name in this package.
 */
package authenticatorresources

typealias LayoutResources = org.melvorix.client1.R.layout
