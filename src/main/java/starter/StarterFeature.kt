package starter

import javax.inject.Inject

/** What the app does once started from outside (links, shortcuts). */
class StarterFeature @Inject constructor()
