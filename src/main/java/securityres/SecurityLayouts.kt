/*
 * A short local name for the app's generated layout resource class.
 */
package securityres

typealias SecurityLayouts = org.melvorix.client1.R.layout
