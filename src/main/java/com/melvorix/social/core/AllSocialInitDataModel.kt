package com.melvorix.social.core

/**
 * Data-класс с параметрами для инициализации всех социальных сетей.
 * 
 * Содержит ключи приложения и настройки для каждой поддерживаемой
 * социальной сети (VK, Google, Yandex, Telegram, OK, MailRu, ItsMe).
 * 
 * ## Параметры инициализации
 * Каждая соцсеть требует свои параметры:
 * - **VK**: Требует только socialType
 * - **Google**: Требует defaultWebClientId
 * - **Yandex**: Требует только socialType
 * - **Telegram**: Требует appGuid и tmpSnackbarStyle
 * - **OK**: Требует okId и okKey
 * - **MailRu**: Требует mailruId и mailruCallbackUrl
 * - **ItsMe**: Требует itsMeClientId, itsMeService, itsMeRedirectUrl и stageServerEnabled
 * 
 * @property socialType Тип социальной сети для инициализации
 * @property mailruId ID приложения MailRu
 * @property mailruCallbackUrl Callback URL для MailRu авторизации
 * @property okId ID приложения одноклассников
 * @property okKey Ключ приложения одноклассников
 * @property appGuid GUID приложения для Telegram
 * @property itsMeClientId Client ID приложения It's Me
 * @property itsMeService Сервис It's Me
 * @property itsMeRedirectUrl Redirect URL приложения It's Me
 * @property stageServerEnabled Флаг использования стейдж-сервера It's Me
 * @property defaultWebClientId Web Client ID для Google авторизации
 * @property tmpSnackbarStyle Стиль Snackbar для Telegram
 */
data class AllSocialInitDataModel(
    val socialType: SocialType,
    val mailruId: String,
    val mailruCallbackUrl: String,
    val okId: String,
    val okKey: String,
    val appGuid: String,
    val itsMeClientId: String,
    val itsMeService: String,
    val itsMeRedirectUrl: String,
    val stageServerEnabled: Boolean,
    val defaultWebClientId: String,
    val tmpSnackbarStyle: String
)
