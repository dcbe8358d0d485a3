/*
 * A second name for R.styleable, the same class as StyleableRes here.
 */
package res

typealias StyleableResources = org.melvorix.client1.R.styleable
