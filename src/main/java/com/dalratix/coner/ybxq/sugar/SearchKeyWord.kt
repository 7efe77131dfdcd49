/*
 * A Sugar-persisted record that holds one search keyword string.
 */
package com.dalratix.coner.ybxq.sugar

import com.orm.SugarRecord

class SearchKeyWord: SugarRecord {
    var keyWord = ""

    constructor() {

    }

    constructor(keyWord: String) {
        this.keyWord = keyWord
    }
}
