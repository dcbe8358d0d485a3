/*
 * Local name for AndroidX's Keep annotation, which shields code from shrinking.
 */
package uikit

typealias Keep = androidx.annotation.Keep
