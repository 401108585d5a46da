/*
 * Shows the dev menu as a vertical list backed by DevMenuAdapter, which reads the registered
 * sections once, when it is created here. The layout's toolbar becomes the action bar only when
 * the theme supplies none, and the up arrow acts like back.
 */
package com.talnemex.tools.dev.menu;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.tv5.R;
import com.talnemex.tools.dev.ViewIdResources;

public class DevMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_menu);
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIdResources.list);
        Toolbar toolbar = (Toolbar) findViewById(ViewIdResources.toolbar);
        // When the theme already provides an action bar, setSupportActionBar would throw. The
        // toolbar is hidden instead, so the screen does not show two bars.
        if (toolbar != null) {
            if (getSupportActionBar() == null) {
                setSupportActionBar(toolbar);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // The null check lets the activity open with a layout that lacks the list; no rows are
        // shown then.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new DevMenuAdapter());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled above reports android.R.id.home, and it closes the screen the same
        // way the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
