package bundle

/** A Serializable value kept in the fragment's arguments under its key. */
typealias Serializable<T> = arguments.BundleArgument<T>

/** A value kept in the fragment's arguments under its key. */
typealias BundleValueDelegate<T> = arguments.BundleArgument<T>
