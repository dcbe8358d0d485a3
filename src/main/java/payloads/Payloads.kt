package payloads

/** Adds [newValue] to the payloads when it differs from [oldValue]. */
fun <T> MutableCollection<in T>.addIfChanged(oldValue: T, newValue: T) {
    if (oldValue != newValue) add(newValue)
}
