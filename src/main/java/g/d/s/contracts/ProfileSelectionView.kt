/*
 * A screen for choosing a profile that shows progress or a menu state, and exposes its router and
 * filter screen.
 */
package g.d.s.contracts

import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.navigation.Router

interface ProfileSelectionView {
    val navigation: Router
    val contract: FilterScreen

    fun showState(state: State)
    fun showProgress()
    fun updateState(state: State)
}
