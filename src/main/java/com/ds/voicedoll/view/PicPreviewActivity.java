/*
 * Runs the preview library's activity with this app's activity_custom_preview layout, which
 * setContentLayout returns in place of the library's own.
 */
package com.ds.voicedoll.view;

import android.os.Bundle;

import com.ds.voicedoll.R;
import com.previewlibrary.GPreviewActivity;

public class PicPreviewActivity extends GPreviewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_custom_preview;
    }
}
