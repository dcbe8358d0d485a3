package com.onex.domain.info.banners.models;

/** A banner of the games section: an action banner leads to a deeplink or a site page. */
public final class BannerModel {
    private final int bannerId;
    private final String title;
    private final boolean action;
    private final String deeplink;
    private final String siteLink;

    public BannerModel(int bannerId, String title, boolean action, String deeplink, String siteLink) {
        this.bannerId = bannerId;
        this.title = title;
        this.action = action;
        this.deeplink = deeplink;
        this.siteLink = siteLink;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getTitle() {
        return title;
    }

    public boolean getAction() {
        return action;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getSiteLink() {
        return siteLink;
    }
}
