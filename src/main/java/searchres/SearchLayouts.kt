/*
 * A short local name for the app's generated layout resource class.
 */
package searchres

typealias SearchLayouts = org.melvorix.client1.R.layout
