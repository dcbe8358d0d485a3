/*
 * Local name for AndroidX's Keep annotation, which shields code from shrinking.
 */
package uikitcore

typealias Keep = androidx.annotation.Keep
