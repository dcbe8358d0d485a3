/*
 * Exposes ak.ColorCompat in the colorutils package.
 */
package colorutils

typealias ColorCompat = ak.ColorCompat
