package com.melvorix.main_menu.fragments

import android.os.Parcelable

/** What a menu page keeps while its view is gone: where its list was scrolled to. */
class MainMenuViewPagerHolder {
    var listState: Parcelable? = null
}
