package widget

import javax.inject.Inject

/** The home-screen widgets. */
class WidgetFeature @Inject constructor()
