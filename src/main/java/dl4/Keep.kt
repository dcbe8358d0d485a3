/*
 * Lets package dl4 use the AndroidX Keep annotation by this name.
 */
package dl4

typealias Keep = androidx.annotation.Keep
