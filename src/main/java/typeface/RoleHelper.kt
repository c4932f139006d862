package typeface

import android.app.role.RoleManager
import android.content.Intent

/** The call-screening role, which lets the island handle real calls (API 29+). */
object RoleHelper {
    /**
     * A null roleManager counts as not held.
     */
    fun isRoleHeld(roleManager: RoleManager?): Boolean = roleManager?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) == true

    /**
     * Unlike isRoleHeld, this throws IllegalStateException when roleManager is null.
     */
    fun createRequestRoleIntent(roleManager: RoleManager?): Intent =
        checkNotNull(roleManager).createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
}
