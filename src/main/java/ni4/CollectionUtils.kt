package ni4

import payloads.addIfChanged

/** Payload helpers of the list rows. */
object CollectionUtils {
    /** Adds [newValue] to [set] when it differs from [oldValue]. */
    fun <T> addIfChanged(set: MutableCollection<in T>, oldValue: T, newValue: T) = set.addIfChanged(oldValue, newValue)
}
