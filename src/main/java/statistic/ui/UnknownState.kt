package statistic.ui

/**
 * Stateless singleton with no fields. As a data object, its toString prints its name.
 */
data object Unknown
