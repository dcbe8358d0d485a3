/*
 * Short local name for the app's generated styleable attribute arrays.
 */
package uikit

typealias Styleables = org.melvorix.client1.R.styleable
