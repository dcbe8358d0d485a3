package com.onex.domain.info.banners.models

/** A category of news banners, by the id the server gives it. */
enum class BannerCategoryTypeEnum(val id: Int) {
    PROMOTIONS(1),
    NEWS(2),
    TOURNAMENTS(3),
    OTHER(0);

    companion object {
        fun fromId(id: Int): BannerCategoryTypeEnum = entries.firstOrNull { it.id == id } ?: OTHER
    }
}
