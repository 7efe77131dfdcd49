/*
 * Describes one room listed under a type, with its owner's nickname, head picture, sex and
 * identity, plus lock state and popularity. Every field defaults to an empty string or zero.
 */
package com.dalratix.coner.ybxq.bean

class TypeRoomBean {

  var id: String = ""
      get() = field

  // 类型ID
  var type_id: String = ""
      get() = field

  var room_id: String = ""
      get() = field
  // 用户Id
  var user_id: String = ""
      get() = field
  // 房间封面图
  var cover_picture: String = ""
      get() = field
  // 音频室名
  var room_name: String = ""
      get() = field

  var popularity: Int = 0
      get() = field
  var label_id: String = ""
      get() = field
  var label_name: String = ""
      get() = field

  /**
   * The type is inferred as String from the empty default, unlike the explicitly typed fields
   * around it.
   */
  var fictitiousnums = ""
      get() = field
  var number = ""
      get() = field
  var nickname: String = ""
      get() = field
  var head_picture: String = ""
      get() = field
  // 是否锁定
  var is_lock: Int = 0
      get() = field
  var identity: Int = 0
      get() = field
  var sex: String = ""
      get() = field

}
