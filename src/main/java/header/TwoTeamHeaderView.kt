/*
 * The view builds its own children in code and needs no layout file: a horizontal row of logo,
 * name, score, name and logo. setModel fills the row from a TwoTeamHeaderUiModel, and the logos
 * load through GlideUtils.
 */
package header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.melvorix.ui_common.utils.image.GlideUtils

/** The two teams of a statistic screen's header: each team's logo and name, the score between them. */
data class TwoTeamHeaderUiModel(
    val teamOneName: String,
    val teamOneImage: String,
    val teamTwoName: String,
    val teamTwoImage: String,
    val score: String,
)

class TwoTeamHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * The children are created here and added in init in this order, which is their left-to-right
     * order on screen.
     */
    private val teamOneLogo = ImageView(context)
    private val teamOneName = TextView(context)
    private val score = TextView(context)
    private val teamTwoName = TextView(context)
    private val teamTwoLogo = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 32dp in pixels; at density 2.0 each logo is 64 px square.
        val logoSize = (32 * resources.displayMetrics.density).toInt()
        addView(teamOneLogo, LayoutParams(logoSize, logoSize))
        // Both names get width 0 and weight 1, so they share the leftover width equally; with
        // equal logos on both sides, the score stays centred.
        addView(teamOneName, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(score, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(teamTwoName, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(teamTwoLogo, LayoutParams(logoSize, logoSize))
        // The second name is aligned toward the right logo, mirroring the first name.
        teamTwoName.gravity = Gravity.END
    }

    /**
     * Can be called again to rebind; each call replaces every text and reloads both logos.
     */
    fun setModel(model: TwoTeamHeaderUiModel) {
        teamOneName.text = model.teamOneName
        teamTwoName.text = model.teamTwoName
        score.text = model.score
        GlideUtils.loadImage(teamOneLogo, model.teamOneImage)
        GlideUtils.loadImage(teamTwoLogo, model.teamTwoImage)
    }
}
