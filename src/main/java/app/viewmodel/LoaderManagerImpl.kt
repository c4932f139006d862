/*
 * Implements LoaderManager for a lifecycle owner and gets a StateViewModel from the given store
 * owner through its factory. toString prints the hex identity hash and the owner's short class
 * tag.
 */
package app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.core.util.DebugUtils
import androidx.loader.app.LoaderManager

class LoaderManagerImpl internal constructor(
    private val owner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner
) : LoaderManager() {
    /**
     * ViewModelProvider hands back the same StateViewModel for a store owner on repeat lookups.
     */
    private val viewModel = ViewModelProvider(viewModelStoreOwner, StateViewModel.factory)[StateViewModel::class]

    override fun toString(): String {
        val stringBuilder = StringBuilder(128)
        stringBuilder.append("LoaderManager{")
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)))
        stringBuilder.append(" in ")
        DebugUtils.buildShortClassTag(owner, stringBuilder)
        stringBuilder.append("}}")
        return stringBuilder.toString()
    }
}
