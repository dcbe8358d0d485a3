package org.melvorix.remoteconfig.domain.models

/** How the app update screen looks. */
class AppUpdateSettingsModel {
    enum class LoaderType { THIN_LINE }

    enum class UpdateScreenType { BOTTOM_SHEET }
}
