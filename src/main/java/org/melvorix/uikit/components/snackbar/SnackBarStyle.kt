/*
 * Defines a closed set of snackbar looks, each pairing a style resource id with whether an icon is
 * shown. Three sealed families fix showIcon in their constructors, false for colored backgrounds
 * and true for both monochrome icon families, so each leaf object supplies only its style id.
 * MonochromeNoIcon stands alone and turns the icon off directly.
 */
package org.melvorix.uikit.components.snackbar

import resources.StyleResources

/**
 * Because the class is sealed, a when over these styles can be exhaustive; both properties are
 * open so subclasses can redeclare them as constructor properties.
 */
sealed class SnackBarStyle(
    open val showIcon: Boolean,
    open val styleRes: Int
) {

    /**
     * Every leaf here inherits showIcon = false, so no colored-background style shows an icon.
     */
    sealed class ColoredBackgroundStyle(
        override val styleRes: Int
    ) : SnackBarStyle(styleRes = styleRes, showIcon = false) {
        data object Success :
            ColoredBackgroundStyle(StyleResources.Widget_SnackBar_ColoredBackgroundNoIcon_Success)

        data object Info :
            ColoredBackgroundStyle(StyleResources.Widget_SnackBar_ColoredBackgroundNoIcon_Info)

        data object Warning :
            ColoredBackgroundStyle(StyleResources.Widget_SnackBar_ColoredBackgroundNoIcon_Warning)
    }

    data object MonochromeNoIcon : SnackBarStyle(
        styleRes = StyleResources.Widget_SnackBar_Monochrome_MonochromeNoIcon,
        showIcon = false
    )

    sealed class MonochromeWhiteIconStyle(
        override val styleRes: Int
    ) : SnackBarStyle(styleRes = styleRes, showIcon = true) {
        data object Info :
            MonochromeWhiteIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithWhiteIcon_Info)

        data object Success :
            MonochromeWhiteIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithWhiteIcon_Success)

        data object Warning :
            MonochromeWhiteIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithWhiteIcon_Warning)
    }

    sealed class MonochromeColoredIconStyle(
        override val styleRes: Int
    ) : SnackBarStyle(styleRes = styleRes, showIcon = true) {
        data object Info : MonochromeColoredIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithColoredIcon_Info)
        data object Success : MonochromeColoredIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithColoredIcon_Success)
        data object Warning : MonochromeColoredIconStyle(StyleResources.Widget_SnackBar_Monochrome_MonochromeWithColoredIcon_Warning)
    }
}
