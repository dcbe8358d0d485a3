/*
 * This is the same target type as BundleParcelable in this package; only the name differs.
 */
package bundledelegates

typealias BundleSerializable<T> = arguments.BundleArgument<T>
