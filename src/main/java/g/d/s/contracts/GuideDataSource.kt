/*
 * Pairs a guide loader with the filter state that a guide screen needs.
 */
package g.d.s.contracts

import com.talnemex.v3.contract.FilterStateView

interface GuideDataSource {
    val guideLoader: GuideLoader
    val contract: FilterStateView
}
