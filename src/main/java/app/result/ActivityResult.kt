/*
 * Carries an activity's result code and optional data Intent across processes as a Parcelable.
 * CREATOR rebuilds it from the same field order that writeToParcel writes.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

public class ActivityResult(public val resultCode: Int, public val data: Intent?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String =
        "ActivityResult{resultCode=" + when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        } + ", data=" + data + '}'

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The presence flag is written before the Intent so the reader knows whether an Intent
        // follows.
        dest.writeInt(if (data != null) 1 else 0)
        data?.writeToParcel(dest, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ActivityResult> =
            object : Parcelable.Creator<ActivityResult> {
                override fun createFromParcel(source: Parcel): ActivityResult =
                    ActivityResult(
                        source.readInt(),
                        if (source.readInt() != 0) Intent.CREATOR.createFromParcel(source) else null
                    )

                override fun newArray(size: Int): Array<ActivityResult?> =
                    arrayOfNulls(size)
            }
    }
}
