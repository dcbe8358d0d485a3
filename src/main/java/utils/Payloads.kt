package utils

import payloads.addIfChanged

/** Adds [new] to the payloads when it differs from [old]. */
fun <T> MutableCollection<in T>.addIfNotEqual(old: T, new: T) = addIfChanged(old, new)
