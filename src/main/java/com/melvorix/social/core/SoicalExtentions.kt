/*
 * Connects a fragment to the social login dialogs. showLoginDialog picks and shows the dialog for
 * the auth data's social type. initSocialListener registers handlers for three string result keys.
 * A successful result goes through name filtering before it reaches the caller, while error and
 * unavailable results become snackbars shown on this fragment.
 */
package com.melvorix.social.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melvorix.social.core.SocialAuthData.GoogleAuthData
import com.melvorix.social.core.SocialAuthData.ItsMeAuthData
import com.melvorix.social.core.SocialAuthData.MailruAuthData
import com.melvorix.social.core.SocialAuthData.OkAuthData
import com.melvorix.social.core.SocialAuthData.TelegramAuthData
import com.melvorix.social.core.SocialAuthData.VkAuthData
import com.melvorix.social.core.SocialAuthData.YandexAuthData
import com.melvorix.social.socials.firebase_auth.FirebaseLoginDialog
import com.melvorix.social.socials.google.GoogleLoginDialog
import com.melvorix.social.socials.itsme.ItsMeLoginDialog
import com.melvorix.social.socials.ok.OkLoginDialog
import com.melvorix.social.socials.telegram.TelegramLoginDialog
import com.melvorix.social.socials.vk.VKLoginDialog
import com.melvorix.social.socials.yandex.YandexLoginDialog
import mailru.MailRuLoginDialog
import org.melvorix.ui_common.filters.NameFilter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.setResultListener
import org.melvorix.ui_common.utils.showDialog
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

/**
 * Подготовка данных социальной авторизации
 * Применяет фильтр к имени и фамилии
 */
private fun sanitizeSocialData(data: SocialData): SocialData {
    // Delegates entirely to cleanPersonNames, so successful results reach loginCallback only after
    // name and surname have been filtered.
    return data.cleanPersonNames()
}

/**
 * Фильтрует имя и фамилию пользователя
 * 
 * @return Данные с отфильтрованными именем и фамилией
 */
fun SocialData.cleanPersonNames(): SocialData {
    // Builds a new SocialData through nested copy calls, so only name and surname change and every
    // other field of the data and its person is carried over as is.
    return copy(
        person = person.copy(
            name = NameFilter.filter(person.name),
            surname = NameFilter.filter(person.surname)
        )
    )
}

/**
 * Registers three result listeners on this fragment and passes container to every snackbar.
 * errorCallback defaults to a no-op, so callers that pass only loginCallback still get error
 * snackbars.
 */
fun Fragment.initSocialListener(
    snackbarManager: SnackbarManager,
    container: ViewGroup? = null,
    loginCallback: (SocialData) -> Unit,
    errorCallback: () -> Unit = { },
) {
    setResultListener("SUCCESS_SOCIAL") { data: SocialData ->
        loginCallback(sanitizeSocialData(data))
    }
    // An error result shows an Error snackbar with the delivered message first, then runs
    // errorCallback.
    setResultListener("ERROR_SOCIAL") { message: String ->
        snackbarManager.show(SnackbarModel(SnackBarType.Error, message), requireActivity(), container ?: requireView())
        errorCallback()
    }
    // An unavailable result only shows an Info snackbar and calls neither callback.
    setResultListener("NOT_AVAILABLE") { message: String ->
        snackbarManager.show(SnackbarModel(SnackBarType.Info, message), requireActivity(), container ?: requireView())
    }
}

fun FragmentManager.showLoginDialog(data: SocialAuthData) {
    // The branch is chosen by socialType first and the subtype is checked second. If they
    // disagree, for example socialType GOOGLE carried by a VkAuthData, no dialog is shown.
    when (data.socialType) {
        // These two types need no extra fields, so any SocialAuthData subtype carrying them opens
        // the Firebase dialog with the type itself.
        SocialType.X_COM, SocialType.APPLE_ID -> FirebaseLoginDialog.newInstance(data.socialType).showDialog(this)
        SocialType.GOOGLE -> if (data is GoogleAuthData) GoogleLoginDialog.newInstance(data.defaultWebClientId).showDialog(this)
        SocialType.VK -> if (data is VkAuthData) VKLoginDialog.newInstance().showDialog(this)
        SocialType.OK -> if (data is OkAuthData) OkLoginDialog.newInstance(data.okId, data.okKey).showDialog(this)
        SocialType.YANDEX -> if (data is YandexAuthData) YandexLoginDialog.newInstance().showDialog(this)
        SocialType.TELEGRAM -> if (data is TelegramAuthData) TelegramLoginDialog.newInstance(data.appGuid, data.tmpSnackbarStyle).showDialog(this)
        SocialType.MAILRU -> if (data is MailruAuthData) MailRuLoginDialog.newInstance(data.mailruId, data.mailruCallbackUrl).showDialog(this)
        SocialType.ITS_ME -> if (data is ItsMeAuthData) ItsMeLoginDialog.newInstance(
            data.itsMeClientId, data.itsMeService, data.itsMeRedirectUrl, data.stageServerEnabled
        ).showDialog(this)
        // UNKNOWN shows nothing.
        SocialType.UNKNOWN -> { }
    }
}
