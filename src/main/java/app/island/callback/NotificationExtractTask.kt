/*
 * Gathers display data for one notification. It renders the app icon to a bitmap, and for a
 * MessagingStyle notification it takes the text, time and sender avatar from the newest message.
 * It then posts a NotificationUpdateTask on listener.mainHandler. Each extraction step catches its
 * own exceptions, logs them and records them with Crashlytics. A failure leaves that value null or
 * unchanged and the rest still runs. Nothing is posted unless title and text both end up non-null.
 */
package app.island.callback

import android.app.Person
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.util.Log

import com.example.liquidisland.services.NotificationListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

class NotificationExtractTask(
    private val listener: NotificationListener,
    private val packageName: String,
    private val extras: Bundle,
    private var text: String?,
    private var postTime: Long,
    private var title: String?,
    private val notification: StatusBarNotification
) : Runnable {
    override fun run() {
        var resolvedAppIcon: Bitmap? = null
        try {
            val icon = listener.packageManager.getApplicationIcon(packageName)
            // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below
            // 1, so each side is clamped. A -1 by 48 icon becomes a 1 by 48 bitmap.
            val iconW = if (icon.intrinsicWidth < 1) 1 else icon.intrinsicWidth
            val iconH = if (icon.intrinsicHeight < 1) 1 else icon.intrinsicHeight
            val bitmap = Bitmap.createBitmap(iconW, iconH, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            // The drawable is first drawn at full size and then passed to resizeBitmap with 64.
            resolvedAppIcon = NotificationListener.resizeBitmap(bitmap, 64)
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error extracting app icon: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        var resolvedSenderAvatar: Bitmap? = null
        try {
            // The latest MessagingStyle message supplies text, time and sender avatar
            val messagesArr = extras.getParcelableArray("android.messages")
            if (!messagesArr.isNullOrEmpty()) {
                // The last array entry is the newest message. If it is not a Bundle, the cast
                // gives null and the block is skipped.
                val messageBundle = messagesArr.last() as? Bundle
                val lastMsgText = messageBundle?.getCharSequence("text")?.toString()

                // If the newest message has blank text, the constructor's text and postTime are
                // kept.
                if (messageBundle != null && !lastMsgText.isNullOrBlank()) {
                    text = lastMsgText

                    // getLong returns 0 when "time" is missing, so only a positive value replaces
                    // postTime.
                    val msgTime = messageBundle.getLong("time")
                    if (msgTime > 0) postTime = msgTime

                    // This inner try means an avatar failure keeps the text and time already
                    // assigned.
                    try {
                        // android.app.Person only exists from API 28, so older devices get no
                        // sender avatar.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val senderPerson = messageBundle.getParcelable<Person>("sender_person")
                            val senderIcon = senderPerson?.icon

                            // The listener serves as the Context for loading the icon. A Person
                            // without an icon leaves drawable null and no avatar is set.
                            val drawable = senderIcon?.loadDrawable(listener)
                            if (drawable != null) {
                                val w = if (drawable.intrinsicWidth < 1) 1 else drawable.intrinsicWidth
                                val h = if (drawable.intrinsicHeight < 1) 1 else drawable.intrinsicHeight
                                val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(bitmap)
                                drawable.setBounds(0, 0, canvas.width, canvas.height)
                                drawable.draw(canvas)
                                resolvedSenderAvatar = NotificationListener.resizeBitmap(bitmap, 64)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("LiquidIsland", "Error extracting sender avatar: ${e.message}")
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error extraction MessagingStyle: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // title and text are mutable properties, so they are copied to locals to allow the null
        // checks to smart-cast.
        val fTitle = title
        val fText = text
        // If title is null, the task is not posted and the rendered bitmaps are discarded.
        if (fTitle != null && fText != null) {
            listener.mainHandler.post(
                NotificationUpdateTask(
                    packageName,
                    fTitle,
                    fText,
                    postTime,
                    notification,
                    resolvedSenderAvatar,
                    resolvedAppIcon,
                    listener
                )
            )
        }
    }
}
