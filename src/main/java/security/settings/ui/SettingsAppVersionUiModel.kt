/*
 * App-version settings row that reports which of its fields changed between two list items, so the
 * adapter can rebind only those parts.
 */
package security.settings.ui

import payloads.addIfChanged
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class SettingsAppVersionUiModel(
    val subTitle: AppVersionPayload.SubTitle,
    val needUpdate: AppVersionPayload.NeedUpdate,
    val visibility: Boolean
) : DiffItem {

    /**
     * Distinct value-class wrappers let a binder tell a subtitle change from an update-flag change
     * by type within one payload list.
     */
    sealed interface AppVersionPayload {
        @JvmInline
        value class SubTitle(val value: String) : AppVersionPayload

        @JvmInline
        value class NeedUpdate(val value: Boolean) : AppVersionPayload
    }

    override fun collectPayloads(payloads: MutableList<Any>, oldItem: AdapterItem, newItem: AdapterItem) {
        // Payloads are added only when both items are of this type; visibility never yields a
        // payload, and the update flag is checked before the subtitle.
        if (oldItem is SettingsAppVersionUiModel && newItem is SettingsAppVersionUiModel) {
            payloads.run {
                addIfChanged(oldItem.needUpdate, newItem.needUpdate)

                addIfChanged(oldItem.subTitle, newItem.subTitle)
            }
        }
    }
}
