/*
 * Lets code in this package use arguments.BundleArgument as BundleParcelable.
 */
package bundledelegates

typealias BundleParcelable<T> = arguments.BundleArgument<T>
