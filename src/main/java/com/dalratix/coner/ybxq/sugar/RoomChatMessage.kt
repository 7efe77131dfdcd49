/*
 * Stores a chat message as a Sugar record whose free-form attributes live in an in-memory map that
 * is persisted as a fastjson string. save writes the map into extraStr before the row is stored.
 * initExtra rebuilds the map from extraStr while the map is still empty, as it is after a record
 * is loaded. The typed setters and getters and the to and from properties all read and write that
 * one map, so their values are saved with the message.
 */
package com.dalratix.coner.ybxq.sugar

import androidx.annotation.NonNull
import com.alibaba.fastjson.JSON
import com.orm.SugarRecord
import com.orm.dsl.Ignore
import org.json.JSONArray
import org.json.JSONObject

/**
 * 聊天记录
 */
class RoomChatMessage : SugarRecord() {
    /**
     * Persisted JSON form of extra; it is refreshed only by save, so it lags behind setter calls
     * until the next save.
     */
    var extraStr: String = ""


    @Ignore
    var extra: MutableMap<String, Any> = mutableMapOf()


    var content = ""


    override fun save(): Long {
        extraStr = JSON.toJSONString(extra)
        return super.save()
    }

    private fun initExtra() {
        if (extra.isEmpty()) {
            // 空字符串解析结果为 null，此时保留当前的 extra
            val parsed = JSON.parseObject<MutableMap<String, Any>>(extraStr, MutableMap::class.java)
            if (parsed != null) {
                this.extra = parsed
            }
        }
    }


    fun setAttribute(attribute: String, value: Boolean) {
        initExtra()
        if (attribute == "") {
            return
        }
        extra[attribute] = value
    }

    fun setAttribute(attribute: String?, value: Int) {
        initExtra()
        if (attribute == null || attribute == "") {
            return
        }
        extra[attribute] = value
    }

    fun setAttribute(attribute: String?, value: Long) {
        initExtra()
        if (attribute == null || attribute == "") {
            return
        }
        extra[attribute] = value
    }

    /**
     * JSON objects and arrays are stored as text, so getStringAttribute returns the JSON string
     * rather than an object.
     */
    fun setAttribute(attribute: String?, value: JSONObject) {
        if (attribute == null || attribute == "") {
            return
        }
        extra[attribute] = value.toString()
    }

    fun setAttribute(attribute: String?, value: JSONArray) {
        if (attribute == null || attribute == "") {
            return
        }
        extra[attribute] = value.toString()
    }

    fun setAttribute(attribute: String?, value: String?) {
        if (attribute == null || attribute == "") {
            return
        }
        // A null value is stored as an empty string, so the key still counts as present.
        extra[attribute] = value ?: ""
    }

    fun getStringAttribute(attribute: String, defaultValue: String): String {
        if (attribute == "") {
            return defaultValue
        }
        initExtra()
        return if (attribute in extra) {
            extra[attribute].toString()
        } else {
            defaultValue
        }
    }

    /**
     * The stored value is turned into text and parsed, so a Boolean, or a Long such as 5000000000,
     * throws NumberFormatException instead of returning the default.
     */
    fun getIntAttribute(attribute: String, defaultValue: Int): Int {
        if (attribute == "") {
            return defaultValue
        }
        initExtra()
        return if (attribute in extra) {
            (extra[attribute].toString()).toInt()
        } else {
            defaultValue
        }
    }


    var to: String
        get() {
            initExtra()
            return if ("to" in extra) {
                extra["to"].toString()
            } else {
                ""
            }
        }
        set(value) {
            extra["to"] = value
        }

    var from: String
        get() {
            initExtra()
            return if ("from" in extra) {
                extra["from"].toString()
            } else {
                ""
            }
        }
        set(value) {
            extra["from"] = value
        }

    companion object {
        fun createTxtSendMessage(@NonNull content: String, username: String?): RoomChatMessage {
            val message = RoomChatMessage()
            message.content = content
            message.to = username ?: ""

            return message
        }

    }

}
