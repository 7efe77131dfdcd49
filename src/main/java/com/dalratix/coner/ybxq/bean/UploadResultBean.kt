/*
 * Pairs an int request code with an array of ResourceBean items.
 */
package com.dalratix.coner.ybxq.bean

class UploadResultBean(var requestCode: Int, var resource: Array<ResourceBean>) {
}
