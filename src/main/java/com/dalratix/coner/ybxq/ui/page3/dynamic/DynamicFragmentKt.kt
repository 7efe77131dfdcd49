/*
 * Bundle keys that DynamicFragment's factories write and initAll reads.
 */
package com.dalratix.coner.ybxq.ui.page3.dynamic

const val TYPE = "type"
const val TOPIC_ID = "topic_id"
const val USER_ID = "user_id"
