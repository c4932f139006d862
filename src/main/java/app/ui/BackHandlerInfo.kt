/*
 * Pairs an owner object with a composite key as navigation event info compared by value, so two
 * instances are equal only when both owner and key are equal.
 */
package app.ui

import androidx.navigationevent.NavigationEventInfo

class BackHandlerInfo(compositeKey: Long, owner: Any) : NavigationEventInfo() {

    val owner: Any = owner
    val compositeKey: Long = compositeKey
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackHandlerInfo) return false
        if (this.owner != other.owner) return false
        if (this.compositeKey != other.compositeKey) return false
        return true
    }
    /**
     * Built from the same two fields as equals, so equal instances always get equal hashes.
     */
    override fun hashCode(): Int {
        var result: Int = owner.hashCode()
        result = 31 * result + compositeKey.hashCode()
        return result
    }
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BackHandlerInfo(owner=")
        sb.append(owner)
        sb.append(", compositeKey=")
        sb.append(compositeKey)
        sb.append(")")
        return sb.toString()
    }

}
