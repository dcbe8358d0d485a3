package org.melvorix.ui_common.viewcomponents.views.chartview.core.axis.vertical

/**
 * A chart's vertical axis; blocks such as VerticalAxisConfigBlock tune its config.
 */
class VerticalAxis {
    class VerticalAxisConfig
}
