/*
 * Holds a reputation value plus a Config of integer entries for whisper, pay, joining and kicks.
 */
package com.dalratix.coner.ybxq.ui.page0.room.util

/**
 * 声望管理
 */
class Reputation {
    var reputation: Int = 0
    var conf: Config = Config()
    class Config {
        var whisper:Int=0
        var pay:Int=0
        var joinroom:Int=0
        var kickthreeday:Int=0
        var kickforever:Int=0
    }
}
