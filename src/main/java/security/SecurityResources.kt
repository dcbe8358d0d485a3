/*
 * Short local names for the app's generated id and layout resource classes.
 */
package security

typealias SecurityIds = org.melvorix.client1.R.id

typealias SecurityLayouts = org.melvorix.client1.R.layout
