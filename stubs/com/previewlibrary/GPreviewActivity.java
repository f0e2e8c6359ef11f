// Stand-in for the previewlibrary image viewer (not served here; the app uses a modified copy): the preview screen. It shows the
// intent's images ("imagePaths", from "position") as pages in the content layout's viewPager.
package com.previewlibrary;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        ArrayList<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra("imagePaths");
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(BasePhotoFragment.class, images.get(position), false, false, false, 0.5f);
            }

            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    public int setContentLayout() {
        return 0;
    }
}
