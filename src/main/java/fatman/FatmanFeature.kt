package fatman

import javax.inject.Inject

/** The app's own analytics service. */
class FatmanFeature @Inject constructor()
