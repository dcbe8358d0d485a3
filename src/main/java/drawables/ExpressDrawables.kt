/*
 * In package drawables, ExpressDrawables is the client1 R.drawable resource class.
 */
package drawables

typealias ExpressDrawables = org.melvorix.client1.R.drawable
