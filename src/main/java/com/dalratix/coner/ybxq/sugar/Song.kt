package com.dalratix.coner.ybxq.sugar

import com.orm.SugarRecord

/**
 * A local music file. A song the user added to the room's play list is saved as a row; songs
 * read from the device and not yet added are not saved.
 */
class Song : SugarRecord() {
    var name = ""
    var singer = ""
    /**
     * File path, played as background music.
     */
    var path = ""
    /**
     * Length in milliseconds.
     */
    var duration = 0
    var isAdded = false
}
