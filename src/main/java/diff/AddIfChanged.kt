package diff

/**
 * Adds [newValue] as a partial-update payload when it differs from [oldValue].
 */
fun MutableList<Any>.addIfChanged(oldValue: Any?, newValue: Any?) {
    if (oldValue != newValue && newValue != null) add(newValue)
}
