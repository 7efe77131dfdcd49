/*
 * Holds one shared list of gift-count presets, filled once when the object is first used, each
 * pairing a count with its display label.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift

object NumberUtil {
    val numbers = mutableListOf<Number>()

    /**
     * Entries are added largest first, so list order runs from 1314 down to 1.
     */
    init {
        numbers += Number(1314, "1314 一生一世")
        numbers += Number(520, "520 我爱你")
        numbers += Number(188, "188 要抱抱")
        numbers += Number(66, "66 六六大顺")
        numbers += Number(20, "20 爱你")
        numbers += Number(10, "10 十全十美")
        numbers += Number(1, "1 一心一意")
    }

    data class Number(
            var number: Int = 0,
            var content: String = ""
    )
}
