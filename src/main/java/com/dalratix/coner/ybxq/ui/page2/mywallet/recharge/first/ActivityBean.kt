package com.dalratix.coner.ybxq.ui.page2.mywallet.recharge.first

import java.io.Serializable

/**
 * Only the nested types are Serializable. Each Treasure is passed whole through a Bundle, so
 * Treasure and everything it holds (Prize, ActivityGift, PrizeInfo) must stay Serializable.
 */
class ActivityBean {

    var id = "" // 活动编号
    var title = "" // 活动名称
    var titleimg = "" // 活动title图标
    var ac_explain = "" // 活动说明
    var ac_icon = "" // 活动图标
    var ac_url = "" // 活动地址
    var background_image = "" // 背景图
    var background_color = "" // 背景颜色
    var start_time = "" // 活动开始时间
    var end_time = "" // 活动结束时间
    var ruleinfo = "" // 活动规则说明
    var tips = "" // 活动底部小字
    var status = "" // 状态
    var user_recharge = ""
    /**
     * Each entry becomes one tab and one page in FirstChargeActivity, in list order. An empty list
     * yields no tabs.
     */
    var treasure = mutableListOf<Treasure>()

    /**
     * Stored with putSerializable, so any new field type must also be Serializable.
     */
    class Treasure : Serializable {

        var id = "" // 开启宝箱编号
        var boxname = "" // 宝箱名称
        var boximg = "" // 宝箱图片地址
        var activity_id = ""
        var receive_has_nums = 0 // 玩家已开启指定档位宝箱数量
        var receive_limit = 0 // 指定档位每个玩家只能开启N个
        var receive_nums = 0 // 玩家当前可开启的数量
        var money = ""  //宝箱要求的充值金额，或者其他说明
        var box_explain = "" //充值金额达成说明
        var sort = "" //排序字段
        var status = "" //状态
        var prize = Prize()
        var receive_status = 0 //领取状态

    }

    class Prize : Serializable {
        var get_all:MutableList<ActivityGift> = mutableListOf() //列表里面的奖品 必得
        var get_some:MutableList<ActivityGift> = mutableListOf() //列表里面的奖品 随机
    }

    class ActivityGift : Serializable {
        var id = "" //奖品列表id
        var prize_type = 0 // 奖品类型
        var box_id = ""    // 该奖品所属宝箱编号
        var nums = 1       // 该奖品数量
        var prize_id = ""  // 奖品编号
        var prize_info = PrizeInfo() // 当前奖品信息
        var effective_time = "" // 生效时间
        var get_type = ""//获取规则
        var probability = "" //概率值
        var sort = ""//排序字段
    }

     class PrizeInfo : Serializable {
        var id = ""  // 奖品编号
        var name = "" //奖品名称
        var picture = ""  //奖品图片
    }


}
