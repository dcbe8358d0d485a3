/*
 * A vertical LinearLayout holding two TextViews made in code, whose texts title and subtitle read
 * and write.
 */
package org.melvorix.wallet.impl.presentation.dialogs.accountactions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** An account's name over its id, as the account actions sheet shows it. */
class AccountInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context).also(::addView)
    /**
     * Added second, so in the vertical layout it sits below the title.
     */
    private val subtitleView = TextView(context).also(::addView)

    init {
        orientation = VERTICAL
    }

    var title: CharSequence
        get() = titleView.text
        set(value) { titleView.text = value }

    var subtitle: CharSequence
        get() = subtitleView.text
        set(value) { subtitleView.text = value }
}
