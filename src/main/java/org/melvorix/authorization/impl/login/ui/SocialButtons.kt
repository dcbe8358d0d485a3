package org.melvorix.authorization.impl.login.ui

import android.widget.ImageButton
import android.widget.LinearLayout
import com.melvorix.social.core.SocialAuthData
import com.melvorix.social.core.SocialType
import com.melvorix.social.core.SocialTypeMapper
import com.melvorix.social.core.toCode

/** The social networks offered for signing in; these need no app keys of their own. */
private val socialSignIns: List<SocialAuthData> = listOf(
    SocialAuthData.VkAuthData(SocialType.VK),
    SocialAuthData.YandexAuthData(SocialType.YANDEX),
    SocialAuthData.FirebaseAuthData(SocialType.X_COM),
    SocialAuthData.FirebaseAuthData(SocialType.APPLE_ID),
)

/** The sign-in data of [type] among the offered networks. */
fun socialSignIn(type: SocialType): SocialAuthData = socialSignIns.first { it.socialType == type }

/** Fills this row with one button a network; a tap hands the network's sign-in data to [onClick]. */
fun LinearLayout.showSocialButtons(onClick: (SocialAuthData) -> Unit) {
    removeAllViews()
    socialSignIns.forEach { data ->
        addView(ImageButton(context).apply {
            setImageResource(SocialTypeMapper.toLoginStringRes(data.socialType.toCode()))
            contentDescription = SocialTypeMapper.toDisplayName(data.socialType.toCode())
            setOnClickListener { onClick(data) }
        })
    }
}
