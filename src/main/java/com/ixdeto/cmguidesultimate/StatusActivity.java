/*
 * Hosts two StatusFragments in the activity_status layout: the image grid in R.id.images and the
 * video grid in R.id.videos.
 */
package com.ixdeto.cmguidesultimate;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixdeto.cmguidesultimate.fragment.StatusFragment;
import com.ixdeto.com.ixdeto.cmguidesultimate.R;

/**
 * The statuses: a grid of the images above a grid of the videos.
 */
public class StatusActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // would stack a second pair of grids.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.images, StatusFragment.newInstance(false))
                    .add(R.id.videos, StatusFragment.newInstance(true))
                    .commit();
        }
    }
}
