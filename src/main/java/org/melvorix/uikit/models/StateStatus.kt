package org.melvorix.uikit.models

import uikit.DrawableRes

/**
 * The state an entity is in, with its status icon. Layouts pick one by index (attr enum "status").
 */
enum class StateStatus(val drawable: Int) {
    SUCCESS(DrawableRes.ic_status_success),
    WARNING(DrawableRes.ic_status_warning),
    ERROR(DrawableRes.ic_status_error),
    INACTIVE(DrawableRes.ic_status_inactive),
}
