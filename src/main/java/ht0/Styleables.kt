/*
 * A short name for the app module's styleable arrays, used when reading custom attributes.
 */
package ht0

typealias Styleables = org.melvorix.client1.R.styleable
