package cyberimages

import resources.DrawableResources

/** The picture of a cyber championship without its own. */
val DefaultCyberImage: Int get() = DrawableResources.cyber_champ_default_image
