package com.dalratix.coner.ybxq.ui.page2.dress

/**
 * Beans of the shop: the car list (DriverList), the headwear list (HeadWearList) and the result
 * of buyGoods. id and price go back to buyGoods as goods_id and price.
 */
class ShopBean {

    class DriverListBean {
        var id: String = ""
        var picture: String = ""
        var price: String = ""
        var days: String = ""
    }

    class HeadWearListBean {
        var id: String = ""
        var picture: String = ""
        var price: String = ""
        var days: String = ""
    }

    /**
     * Only its arrival is observed: it tells that the order went through.
     */
    class BuyGoodsBean
}
