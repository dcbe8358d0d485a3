package appupdatemodel

/** An update the server offers; [updateUrl] is empty when there is none. */
class AppUpdateDomain(val updateUrl: String, val forceUpdate: Boolean, val version: String)
