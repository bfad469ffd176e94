/*
 * Saved view state that carries the query text, hint and voice-button flag of VoiceSearchView
 * through a Parcel. The read order in the Parcel constructor must match the write order in
 * writeToParcel: query, hint, then the flag.
 */
package net.selrovia.medicamentos.model.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class VoiceSearchViewState : View.BaseSavedState {
    var query = ""
    var isVoiceButtonVisible = true
    var queryHint: String? = null

    constructor(source: Parcel) : super(source) {
        query = source.readString().orEmpty()
        // A hint saved as null comes back as an empty string.
        queryHint = source.readString().orEmpty()
        isVoiceButtonVisible = source.readByte().toInt() != 0
    }

    /**
     * Constructor called from [.onSaveInstanceState]
     */
    constructor(parcelable: Parcelable?) : super(parcelable)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(query)
        out.writeString(queryHint)
        // The flag is stored as 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (isVoiceButtonVisible) 1 else 0)
    }

    /**
     * Android looks up this CREATOR to rebuild the state from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<VoiceSearchViewState> {
        override fun createFromParcel(source: Parcel): VoiceSearchViewState {
            return VoiceSearchViewState(source)
        }

        override fun newArray(size: Int): Array<VoiceSearchViewState?> {
            return arrayOfNulls(size)
        }
    }
}
