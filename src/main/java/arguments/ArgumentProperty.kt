package arguments

/** A fragment argument under the name the PIN screens give it. */
typealias ArgumentProperty<T> = BundleArgument<T>
