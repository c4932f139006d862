/*
 * Wraps one permission-related step, fixed by actionId, as a no-argument callback run against
 * MainActivity. Actions 0 and 1 open a settings screen, action 2 starts a role request, and any
 * other id asks for runtime phone permissions.
 */
package app.ui2

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import androidx.core.app.ActivityCompat
import com.example.liquidisland.MainActivity
import typeface.RoleHelper

// actionId: 0 opens accessibility settings, 1 notification listener settings,
// 2 requests the role, anything else requests the phone permissions
class PermissionAction(
	private val activity: MainActivity,
	private val actionId: Int
) : () -> Unit {
	override operator fun invoke(): Unit =
		kotlin.run { if (actionId != 0) {
				if (actionId != 1) {
					if (actionId != 2) {
						// Request code 9012 identifies this request in the activity's permission
						// result callback.
						ActivityCompat.requestPermissions(activity, phonePermissions().toTypedArray(), 9012)
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						val roleManager = activity.getSystemService(RoleManager::class.java)
						// Nothing is launched when the role is already held. Request code 999
						// marks the result when one is launched.
						if (!RoleHelper.isRoleHeld(roleManager)) {
							activity.startActivityForResult(
								RoleHelper.createRequestRoleIntent(roleManager),
								999
							)
						}
					}
				} else {
					activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
				}
			} else {
				activity.startActivity(Intent("android.settings.ACCESSIBILITY_SETTINGS"))
			} }

	private fun phonePermissions(): ArrayList<String> {
		val list = arrayListOf(
			"android.permission.READ_PHONE_STATE",
			"android.permission.CALL_PHONE",
			"android.permission.READ_CALL_LOG",
			"android.permission.WRITE_CALL_LOG"
		)
		// For example, on API 26 to 28 both branches add a permission, giving six in total. On API
		// 29 and above the list has five, and below 26 it also has five.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			list.add("android.permission.ANSWER_PHONE_CALLS")
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			list.add("android.permission.PROCESS_OUTGOING_CALLS")
		}
		return list
	}
}
