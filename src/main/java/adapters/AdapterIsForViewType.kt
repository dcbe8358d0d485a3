package adapters

/** A callback for a view, its group index and a state (e.g. expanded). */
typealias AdapterIsForViewType<V, I, S, R> = (V, I, S) -> R
