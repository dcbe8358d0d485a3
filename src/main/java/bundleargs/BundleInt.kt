/*
 * Lets code in this package use arguments.IntArgument as BundleInt.
 */
package bundleargs

typealias BundleInt = arguments.IntArgument
