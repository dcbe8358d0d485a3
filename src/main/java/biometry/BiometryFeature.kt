package biometry

import javax.inject.Inject

/** The PIN and fingerprint lock of the app. */
class BiometryFeature @Inject constructor()
