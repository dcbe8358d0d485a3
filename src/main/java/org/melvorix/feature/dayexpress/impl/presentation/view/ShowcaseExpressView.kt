/*
 * A LinearLayout of sport icons that each setExpress call rebuilds completely, creating one item
 * per id in list order.
 */
package org.melvorix.feature.dayexpress.impl.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ShowcaseExpressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setExpress(expressIcons: List<Long>) {
        // Clearing first keeps the child count equal to the list size. An empty list leaves the
        // row empty, and duplicate ids give duplicate items.
        removeAllViews()

        for (sportId in expressIcons) {
            val view = ShowcaseExpressItemView(context)
            view.setSportIcon(sportId)
            // With the default horizontal orientation, a width of zero and a weight of 1 split the
            // width equally. For example, three ids give each item one third of the width.
            addView(
                view,
                LayoutParams(
                    /* width = */ 0,
                    /* height = */ LayoutParams.WRAP_CONTENT,
                ).apply { weight = 1f },
            )
        }
    }

}
