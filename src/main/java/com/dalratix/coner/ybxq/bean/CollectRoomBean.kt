/*
 * Holds one collected room entry. Each field has a default, so a no-argument instance reads as
 * empty strings, lock 0 and collected true. Only collected spells out its setter.
 */
package com.dalratix.coner.ybxq.bean

class CollectRoomBean {

  // 收藏id
  var id: String = ""
      get() = field


  // 房间号
  var room_id: String = ""
      get() = field

  // 用户ID
  var user_id: String = ""
      get() = field

  // 房间名
  var room_name: String = ""
      get() = field

  // 0公开1加密
  var is_lock: Int = 0
      get() = field

  // 房间类型
  var type_name: String = ""
      get() = field

  // 房主名字
  var nickname: String = ""
      get() = field

  // 封面图
  var cover_picture: String = ""
      get() = field

  // 是否收藏 默认已收藏
  var collected = true
      get() = field
      set(value) {
        field = value
      }
}
