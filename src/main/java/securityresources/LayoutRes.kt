/*
 * A short local name for the app's generated layout resource class.
 */
package securityresources

typealias LayoutRes = org.melvorix.client1.R.layout
