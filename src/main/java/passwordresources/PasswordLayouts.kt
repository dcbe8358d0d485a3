/*
 * Gives password screens a second local name for the app's layouts.
 */
package passwordresources

typealias PasswordLayouts = org.melvorix.client1.R.layout
