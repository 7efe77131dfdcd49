/*
 * Holds one user's profile and counters. Every field, counts and age included, is a non-null
 * String that defaults to empty, so numbers need parsing before arithmetic.
 */
package com.dalratix.coner.ybxq.bean

class UserCenterInfoBean {

  // 用户ID
  var user_id = ""
      get() = field

  var sex = ""
      get() = field

  // 头像
  var head_picture = ""
      get() = field

  // 年龄
  var age = ""
      get() = field

  // 昵称
  var nickname = ""
      get() = field

  // 个性签名
  var signature = ""
      get() = field

  // 爱好
  var hobby = ""
      get() = field

  // 粉丝数
  var fans_count = ""
      get() = field

  // 关注数
  var follow_count = ""
      get() = field

  // 发布数
  var dynamic_count = ""
      get() = field
}
