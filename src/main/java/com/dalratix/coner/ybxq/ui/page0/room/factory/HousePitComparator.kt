/*
 * Orders room pit beans in ascending order of pit_number, for use where the element type is only
 * known as T.
 */
package com.dalratix.coner.ybxq.ui.page0.room.factory

import com.dalratix.coner.ybxq.ui.page0.room.util.RoomDetailBean
import kotlin.comparisons.compareValues

class HousePitComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast to HousePitBean, so any other element type throws
     * ClassCastException; compareValues puts a null pit_number before any non-null one.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as RoomDetailBean.HousePitBean).pit_number,
        (o2 as RoomDetailBean.HousePitBean).pit_number
    )
}
