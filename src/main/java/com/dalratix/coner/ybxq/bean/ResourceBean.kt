/*
 * Pairs a numeric id with a source URL string and lets Android write it into a Parcel and rebuild
 * it from one.
 */
package com.dalratix.coner.ybxq.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ResourceBean(var id: Int, var source_url: String = "") : Parcelable {
  /**
   * Reads fields in the order writeToParcel writes them, int then string. A null string comes back
   * as empty.
   */
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readString() ?: "") {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(source_url)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ResourceBean> {
    override fun createFromParcel(parcel: Parcel): ResourceBean {
      return ResourceBean(parcel)
    }

    override fun newArray(size: Int): Array<ResourceBean?> {
      return arrayOfNulls(size)
    }
  }
}
