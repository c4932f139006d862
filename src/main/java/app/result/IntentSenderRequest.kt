/*
 * Bundles an IntentSender with an optional fill-in Intent and flag values and mask for launching,
 * parcelable so it can cross process boundaries.
 */
package app.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

public class IntentSenderRequest(
    public val intentSender: IntentSender,
    public val fillInIntent: Intent?,
    public val flagValues: Int,
    public val flagsMask: Int,
) : Parcelable {

    public override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagValues)
        dest.writeInt(flagsMask)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    public companion object CREATOR : Parcelable.Creator<IntentSenderRequest> {
        override fun createFromParcel(source: Parcel): IntentSenderRequest {
            // Fields are read in the order writeToParcel wrote them; the cast assumes intentSender
            // was written non-null, which its non-null type guarantees.
            return IntentSenderRequest(
                source.readParcelable<IntentSender>(
                    IntentSender::class.java.classLoader
                ) as IntentSender,
                source.readParcelable<Intent>(
                    Intent::class.java.classLoader
                ),
                source.readInt(),
                source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
    }
}
