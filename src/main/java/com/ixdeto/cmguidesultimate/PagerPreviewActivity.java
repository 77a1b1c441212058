/*
 * Shows a parcelled list of StatusItems as image pages in a ViewPager, each page an ImageView that
 * Glide fills from the item's path. Pages are made and dropped as the pager scrolls.
 */
package com.ixdeto.cmguidesultimate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixdeto.cmguidesultimate.model.StatusItem;

import java.util.ArrayList;

/**
 * The statuses in the "images" extra, one page each, opened at the "position" extra.
 */
public class PagerPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCount reads this list, so the intent has to carry the "images" extra.
        final ArrayList<StatusItem> images = getIntent().getParcelableArrayListExtra("images");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity is enough
                // here, and destroyItem can remove that same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(PagerPreviewActivity.this);
                Glide.with(PagerPreviewActivity.this).load(images.get(position).getPath()).into(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the pager has pages to move to. Without the extra it opens on
        // page 0; with position 1 over two images it opens on the second.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
