/*
 * Builds an ActionDialog and applies the given dialog fields and alert style string right after
 * construction.
 */
package org.melvorix.uikit.components.dialog

class ActionDialog : BaseDesignSystemActionDialog() {

    companion object {

        fun create(dialogFields: DialogFields, tmpAlertStyle: String): ActionDialog {
            return ActionDialog()
                .apply {
                    setDialogFields(dialogFields)
                    setAlertStyle(tmpAlertStyle)
                }
        }
    }
}
