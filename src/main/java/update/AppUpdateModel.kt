package update

/** An update the server offers: the project's [appupdatemodel.AppUpdateDomain]. */
typealias AppUpdateModel = appupdatemodel.AppUpdateDomain
