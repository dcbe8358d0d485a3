/*
 * Lets code in this package use arguments.LongArrayArgument as BundleLongArray.
 */
package bundledelegates

typealias BundleLongArray = arguments.LongArrayArgument
