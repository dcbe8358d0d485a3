/*
 * StyleableRes is the same client1 R.styleable class as Styleable.
 */
package dl4

typealias StyleableRes = org.melvorix.client1.R.styleable
