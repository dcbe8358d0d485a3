package com.melvorix.social.core

/**
 * Фабрика для создания [SocialAuthData] по коду соцсети.
 *  
 * @see SocialType
 */
fun interface SocialAuthDataFactory {
    
    /**
     * Создаёт параметры авторизации для указанной соцсети.
     * 
     * @param socialCode Код соцсети (см. [SocialTypeMapper.codes])
     * @return Параметры авторизации соответствующей соцсети
     */
    fun createAuthData(socialCode: Int): SocialAuthData
}
