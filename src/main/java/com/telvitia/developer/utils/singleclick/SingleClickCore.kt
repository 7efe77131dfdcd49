/*
 * Throttles repeated actions: check runs the given action only if more than
 * Config.MANY_TIME_CLICK_TIME milliseconds have passed since the last accepted call, and returns
 * whether it ran.
 */
package com.telvitia.developer.utils.singleclick

import com.telvitia.developer.utils.utilcode.Config

class SingleClickCore(dothing: (() -> Unit)? = null) {
    private var mDoThing: (() -> Unit)? = dothing

    /**设置上一次点击时间为0 */
    private var lastClickTime: Long = 0L

    /**
     * @param dothing 你需要实现的内容
     *
     * @return true 可以操作  false 不能操作
     * */
    fun check(dothing: (() -> Unit)? = null): Boolean {
        mDoThing = dothing
        /**判断是否快速点击 */
        val canClick = isCanClick()
        /**可以点击 */
        if (canClick) {
            /**外面赋值了 doThing 才执行 */
            mDoThing?.invoke()
        }
        // Drops the stored action after each call so it is not kept between clicks.
        mDoThing = null
        return canClick
    }

    /**
     * 是否可以点击
     */
    private fun isCanClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Rejected calls leave lastClickTime unchanged, so the gap must strictly exceed the limit.
        // With the 500 ms default, a call at 1000 passes, one at 1400 is rejected, and one at 1501
        // passes again.
        return if (currentTime - lastClickTime > Config.MANY_TIME_CLICK_TIME) {
            lastClickTime = currentTime
            true
        } else false
    }
}
