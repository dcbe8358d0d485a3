package org.melvorix.ui_common.viewcomponents.views.chartview.core.axis.vertical

/** Default no-op configuration block for a vertical axis. */
public object VerticalAxisConfigBlock : (VerticalAxis.VerticalAxisConfig) -> Unit {
    /**
     * Leaves the config untouched, so every value stays as already set.
     */
    override fun invoke(config: VerticalAxis.VerticalAxisConfig) {
    }
}
