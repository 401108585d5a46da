/*
 * Profile picker view that lists the user's profiles followed by an add-profile tile. A chosen
 * item is routed through Router to profile creation or profile editing.
 */
package com.talnemex.v3.view

import com.talnemex.utils.observable.DiffObservableList
import com.talnemex.v3.contract.ProfileView
import com.talnemex.v3.items.NewProfileItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.navigation.Router

class ProfilesView(
    viewContext: ViewContext,
    private val router: Router
) : ObservableMvpView<Any>(viewContext), ProfileView, ResultCallback {

    val profilesList = DiffObservableList<Any>()

    private val addProfileItem = NewProfileItem()
    private val socialLoginPresenterHolder = ProgressViewModel(viewContext)
    private val profileHolder = VisibilityViewModel(viewContext)

    override fun onResult(result: Any) {
        if (result == null) {
            return
        }
        when(result) {
            // Matched by equality against the single addProfileItem instance. Results that are
            // neither it nor a ProfileItem are ignored.
            addProfileItem -> router.showProfileCreation()
            is ProfileItem -> router.showProfileEdit(result)
        }
    }

    override fun getProfileNavigation() = socialLoginPresenterHolder
    override fun getProfileActions() = profileHolder

    override fun showProfiles(profiles: List<ProfileItem>) {
        val items = mutableListOf<Any>()
        items.addAll(profiles)
        // The add tile always goes last. Two profiles give three items with the tile at index 2,
        // and an empty list gives just the tile.
        items.add(addProfileItem)
        profilesList.setItems(items)
    }
}
