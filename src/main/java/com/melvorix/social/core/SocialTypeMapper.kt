/*
 * Translates integer social network codes into a SocialType, several name strings and resource
 * ids, each through its own when expression over the same nine codes. toCode in SocialTypeCodes is
 * the inverse of toSocialType, so a new code must be added in both places and in codes to
 * round-trip. Unmatched codes fall back to UNKNOWN, "UNKNOWN" or -1 rather than throwing.
 */
package com.melvorix.social.core

import android.annotation.SuppressLint
import resources.DrawableResources
import resources.StringResources

@SuppressLint("WrongConstant")
/**
 * Маппер для работы с типами социальных сетей.
 * 
 * Предоставляет:
 * - список кодов соцсетей
 * - конвертацию кода в строковое название
 * - конвертацию кода в отображаемое имя
 * - получение ресурсов по коду соцсети
 */
object SocialTypeMapper {
    
    /**
     * Список кодов соцсетей.
     */
    val codes = listOf(
        1,
        11,
        13,
        9,
        7,
        5,
        17,
        19,
        26,
    )
    
    /**
     * Код → SocialType
     */
    fun toSocialType(code: Int): SocialType = when (code) {
        // For example, code 13 maps to X_COM and code 42 falls through to UNKNOWN. Neither these
        // branches nor codes are in ascending order, so match entries by value, not position.
        1 -> SocialType.VK
        5 -> SocialType.OK
        7 -> SocialType.YANDEX
        9 -> SocialType.MAILRU
        11 -> SocialType.GOOGLE
        17 -> SocialType.TELEGRAM
        19 -> SocialType.APPLE_ID
        13 -> SocialType.X_COM
        26 -> SocialType.ITS_ME
        else -> SocialType.UNKNOWN
    }
    
    /**
     * Код → строковое название
     */
    fun toEnumName(code: Int): String = when (code) {
        1 -> "VK"
        5 -> "OK"
        7 -> "YANDEX"
        9 -> "MAILRU"
        11 -> "GOOGLE"
        17 -> "TELEGRAM"
        19 -> "APPLE_ID"
        // Code 13 yields "X.COM" with a dot, which differs from the constant X_COM that
        // toSocialType returns for the same code.
        13 -> "X.COM"
        26 -> "ITS_ME"
        else -> "UNKNOWN"
    }
    
    /**
     * Код → строка для отображения пользователю
     */
    fun toDisplayName(code: Int): String = when (code) {
        1 -> "VK"
        5 -> "OK"
        7 -> "Yandex"
        9 -> "Mail.ru"
        11 -> "Google"
        17 -> "Telegram"
        19 -> "Apple ID"
        13 -> "X.com"
        26 -> "Its Me"
        else -> "UNKNOWN"
    }
    
    /**
     * Код → устаревшее название (для ITS_ME возвращается "UNKNOWN")
     */
    fun toLegacyName(code: Int): String = when (code) {
        // Spelling and case differ from the other mappers, for example code 9 gives "MailRu" here
        // versus "MAILRU" and "Mail.ru".
        1 -> "VK"
        5 -> "OK"
        7 -> "Yandex"
        9 -> "MailRu"
        11 -> "Google"
        17 -> "Telegram"
        19 -> "APPLE_ID"
        13 -> "X.com"
        else -> "UNKNOWN"
    }
    
    /**
     * Код → ресурс social_* по социальной сети
     */
    fun toSocialStringRes(code: Int): Int = when (code) {
        // Returns -1 for unmatched codes, so callers must check the value before using it as a
        // resource id.
        1 -> StringResources.social_vk
        5 -> StringResources.social_ok
        7 -> StringResources.social_yandex
        9 -> StringResources.social_mailru
        11 -> StringResources.social_google
        17 -> StringResources.social_telegram
        19 -> StringResources.social_apple_id
        13 -> StringResources.social_x_com
        26 -> StringResources.social_its_me
        else -> -1
    }

    /**
     * Код → ресурс login_* по социальной сети
     */
    fun toLoginStringRes(code: Int): Int = when (code) {
        // The values come from DrawableResources rather than StringResources, and the same -1
        // fallback applies.
        1 -> DrawableResources.login_vk
        5 -> DrawableResources.login_ok
        7 -> DrawableResources.login_yandex
        9 -> DrawableResources.login_mailru
        11 -> DrawableResources.login_google
        17 -> DrawableResources.login_telegram
        19 -> DrawableResources.login_apple_id
        13 -> DrawableResources.login_x_com
        26 -> DrawableResources.login_its_me
        else -> -1
    }

}
