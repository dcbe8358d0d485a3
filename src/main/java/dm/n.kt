package dm

/** A callback of three values (the decompiled name of a three-argument function type). */
typealias n<P1, P2, P3, R> = (P1, P2, P3) -> R
