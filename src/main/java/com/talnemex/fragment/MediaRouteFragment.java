/*
 * Adds the cast route button to the host's options menu and shows no content of its own. onCreate
 * obtains the cast context and turns on options-menu callbacks. The framework then calls
 * onCreateOptionsMenu, which inflates the cast menu and passes it to CastContextHelper.
 */
package com.talnemex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talnemex.smartphone.MenuRes;
import com.talnemex.smartphone.ViewIds;
import com.talnemex.utils.CastContextHelper;

public class MediaRouteFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastContextHelper.INSTANCE.getCastContext(requireContext());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflating first means the helper receives a menu that already holds the items from
        // MenuRes.cast_main_menu.
        inflater.inflate(MenuRes.cast_main_menu, menu);
        CastContextHelper.INSTANCE.addMediaRouteMenu(requireContext(), menu, ViewIds.media_route_menu_item);
    }


    // The fragment only contributes the cast menu item, so its own view stays hidden.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View res = new View(requireContext());
        res.setVisibility(View.GONE);
        return res;
    }
}
