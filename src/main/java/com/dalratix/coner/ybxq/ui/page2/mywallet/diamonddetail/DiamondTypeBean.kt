/*
 * Holds one selectable diamond type: its numeric code and its label.
 */
package com.dalratix.coner.ybxq.ui.page2.mywallet.diamonddetail

class DiamondTypeBean{
    var type=0
    var info=""
}
