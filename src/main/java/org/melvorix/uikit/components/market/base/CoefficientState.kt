package org.melvorix.uikit.components.market.base

/**
 * How a coefficient moved since the last update.
 */
enum class CoefficientState {
    DEFAULT,
    LOWER,
    HIGHER,
}
