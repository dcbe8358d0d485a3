package presentation.items

/**
 * An item of a diffed list (the test-section rows).
 */
interface DiffableItem
