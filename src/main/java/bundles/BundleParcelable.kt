/*
 * Another alias of arguments.BundleArgument, for code in the bundles package.
 */
package bundles

typealias BundleParcelable<T> = arguments.BundleArgument<T>
