package et0

import android.widget.ImageView
import com.dali.android.processor.DaliResource
import org.melvorix.ui_common.utils.image.GlideUtils

/** Base of the game-art classes: names a game's remote images and loads one into a view. */
open class BaseImageDali {

    open fun getBackgroundRes(): DaliResource =
        DaliResource("/static/img/android/games/dali/${javaClass.simpleName}/background.png")

    fun loadImage(res: DaliResource, imageView: ImageView) {
        GlideUtils.loadImage(imageView, res.path)
    }
}
