/*
 * Pairs a gift with its adapter index and a type code, default 0.
 */
package com.dalratix.coner.ybxq.ui.page0.room.dialog.givegift.fragment

import com.dalratix.coner.ybxq.ui.page0.room.util.GiftBean

class GiftInfo(var gift: GiftBean, var adapterIndex: Int, var giftType: Int = 0) {

}
