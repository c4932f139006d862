/*
 * Builds one broadcast Intent from a resolved notification's fields and sends it through the
 * listener. setPackage limits delivery to receivers in the listener's own package. Extras that may
 * be absent are added only when present, so receivers should treat "clickIntent", "senderAvatar"
 * and "appIcon" as optional.
 */
package app.island.callback

import android.content.Intent
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification

import com.example.liquidisland.services.NotificationListener

class NotificationUpdateTask(
    private val appName: String,
    private val title: String?,
    private val text: String?,
    private val postTime: Long,
    private val notification: StatusBarNotification,
    private val senderAvatar: Bitmap?,
    private val appIcon: Bitmap?,
    private val listener: NotificationListener
) : Runnable {
    override fun run() {
        val intent = Intent("com.example.liquidisland.NOTIFICATION_UPDATE").apply {
            setPackage(listener.packageName)
            putExtra("appName", appName)
            putExtra("title", title)
            putExtra("text", text)
            putExtra("postTime", postTime)
            putExtra("notificationKey", notification.key)
            // contentIntent can be null, and then the "clickIntent" extra is left out.
            val clickIntent = notification.notification.contentIntent
            if (clickIntent != null) {
                putExtra("clickIntent", clickIntent)
            }
            // A recycled bitmap cannot be parceled into the Intent, so it is skipped instead of
            // breaking the broadcast.
            if (senderAvatar != null && !senderAvatar.isRecycled) {
                putExtra("senderAvatar", senderAvatar)
            }
            if (appIcon != null && !appIcon.isRecycled) {
                putExtra("appIcon", appIcon)
            }
        }
        listener.sendBroadcast(intent)
    }
}
