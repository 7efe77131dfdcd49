package com.dalratix.coner.ybxq.ui.page1.visithistory

/*
User	用户id
Update_at	访问时间
Nickname	用户昵称
Head_picture	用户头像
Nums	多少次
 */
class VisitHistoryBean {
    /**
     * Fields missing from the response keep these empty-string or zero defaults.
     */
    var user_id: String = ""
    var update_at: String = ""
    var nickname: String = ""
    var head_picture: String = ""
    var nums: Int = 0
    var sex: Int = 0
    var is_pv: Int = 0//0未购买，1已购买
    var is_real: Int = 0//0未认证，1已认证
}
