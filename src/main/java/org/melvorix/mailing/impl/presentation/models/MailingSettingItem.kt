package org.melvorix.mailing.impl.presentation.models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** One mailing the user can subscribe to, with its switch. */
data class MailingSettingItem(
    val id: Long,
    val title: String,
    val isChecked: Boolean,
) : AdapterItem
