package org.melvorix.related.api.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.melvorix.client1.R

/** The games related to the one a page shows. */
data class RelatedParams(val gameId: Long)

/** What the related block under the bets shows. */
sealed class RelatedContentState {
    data class Message(val text: String) : RelatedContentState()
}

/** The related games' fragment; the sheet tells it where its top is. */
open class RelatedFragment : Fragment() {
    var top: Int = 0
        private set

    fun updateTop(top: Int) {
        this.top = top
    }
}

/** The related block under the bets: its message and the related games' fragment. */
class RelatedContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Where the related games' fragment goes, under the message: a fixed id, so the fragment is
     * restored into it when the page's view is built again.
     */
    val fragmentContainerId: Int = R.id.related_fragment_container.also { addView(FrameLayout(context).apply { id = it }) }

    private val message = TextView(context).also { addView(it) }

    fun show(state: RelatedContentState) {
        when (state) {
            is RelatedContentState.Message -> {
                message.text = state.text
                setMessageVisibility(true)
            }
        }
    }

    fun setMessageVisibility(visible: Boolean) {
        message.isVisible = visible
    }
}
