package sportgame

import org.melvorix.client1.R

/** The sportgame sheets' parent layouts (the view whose background a sheet sets), by the names they give them. */
object LayoutResources {
    val gameScreenActionMenuDialog: Int get() = R.id.gameScreenActionMenuDialog
}
