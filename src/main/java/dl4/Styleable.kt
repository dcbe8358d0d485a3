/*
 * Lets package dl4 name the client1 R.styleable class Styleable.
 */
package dl4

typealias Styleable = org.melvorix.client1.R.styleable
