/*
 * Holds YouTube playback settings that Gson fills from the JSON keys named in @SerializedName, and
 * carries them between Android components as a Parcelable. The flags stay strings, and the helper
 * methods turn them into a Boolean or an Int. writeToParcel and Creator.createFromParcel must keep
 * the same five-field order: app, videoType, videoPlaylistId, isMute, isSubtitle.
 */
package com.drasafen.screen.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class YouTubePlayerViewModel(
    @SerializedName("app") var app: String,
    @SerializedName("video_type") private var videoType: String = "",
    @SerializedName("video_id") var videoPlaylistId: String = "",
    @SerializedName("is_mute") var isMute: String = "",

    @SerializedName("is_subtitle") var isSubtitle:String=""
) : Parcelable {

    /**
     * True only for the exact string "1"; "", "0" or "true" all read as not muted.
     */
    fun isMuteByDefault(): Boolean {
        return this.isMute == "1"
    }

    fun isPlaylist(): Boolean {
        return videoType == "1"
    }

    /**
     * The subtitle flag as a number. The default empty string or any non-numeric value reads as 0.
     */
    fun isSubTitleVisible():Int{
        return this.isSubtitle.toIntOrNull() ?: 0
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.app)
        parcel.writeString(this.videoType)
        parcel.writeString(this.videoPlaylistId)
        parcel.writeString(this.isMute)
        parcel.writeString(this.isSubtitle)
    }

    class Creator : Parcelable.Creator<YouTubePlayerViewModel> {
        override fun createFromParcel(parcel: Parcel): YouTubePlayerViewModel =
            YouTubePlayerViewModel(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )

        override fun newArray(size: Int): Array<YouTubePlayerViewModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YouTubePlayerViewModel> = Creator()
    }
}
