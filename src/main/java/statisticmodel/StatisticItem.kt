package statisticmodel

import menumodel.HorsesMenuModel

/** A race's statistic section: the horse race menu's item. */
typealias StatisticItem = HorsesMenuModel.Item
