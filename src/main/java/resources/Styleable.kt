/*
 * Exposes the generated styleable class as both Styleable and styleable.
 */
package resources

typealias Styleable = org.melvorix.client1.R.styleable
typealias styleable = org.melvorix.client1.R.styleable
