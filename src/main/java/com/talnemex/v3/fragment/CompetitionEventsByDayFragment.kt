/*
 * Shows the events of one competition on one day. newInstance packs the day, the competition id
 * and the channel list into a single Serializable Args stored under "item". createMvpPresenter
 * unpacks that object into the three presenter arguments. createView hands
 * CompetitionEventsByDayView the grid, offline, loading and empty views plus a router built on the
 * hosting activity.
 */
package com.talnemex.v3.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.ui.extensions.fragment.withArguments
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CompetitionEventsByDayPresenter
import com.talnemex.v3.view.CompetitionEventsByDayView
import java.io.Serializable

class CompetitionEventsByDayFragment : MvpFragment<CompetitionEventsByDayPresenter, CompetitionEventsByDayView>() {
    override fun getLayoutRes(): Int = R.layout.fragment_competition_events_by_day

    override fun createMvpPresenter(): CompetitionEventsByDayPresenter {
        // Only a bundle built through newInstance holds an Args object; any other bundle makes the
        // as? cast yield null, and the !! then throws NullPointerException.
        val args = (arguments?.getSerializable("item") as? Args)!!

        return CompetitionEventsByDayPresenter(args.day, args.competitionId, args.channels)
    }

    override fun createView(view: View, activity: FragmentActivity): CompetitionEventsByDayView {
        return CompetitionEventsByDayView(
                view.findViewById(R.id.grid),
                view.findViewById(R.id.offlineLabel),
                view.findViewById(R.id.loadingIndicator),
                view.findViewById(R.id.emptyLabel),
                RouterImpl(activity)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(day: Day, competitionId: String, channels: List<ShortChannelItem>) =
                CompetitionEventsByDayFragment().withArguments("item" to Args(day, competitionId, channels))
    }

    /**
     * Private, so only code inside this fragment, such as newInstance, can build it. Java
     * serialization needs every field, and each Day and ShortChannelItem in the list, to be
     * serializable when the bundle is written.
     */
    private data class Args(val day: Day, val competitionId: String, val channels: List<ShortChannelItem>) : Serializable
}
