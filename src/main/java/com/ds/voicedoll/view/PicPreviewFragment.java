/*
 * Shows one preview page with save and delete buttons that act on the page's image model, read
 * from the library's bean info as an ImageGalleryModel. onCreateView builds the view, keeps it in
 * showView and wires both buttons with delete hidden. initData then reads the model and reveals
 * delete only when getcanshow is true. The click handlers read galleryModel when tapped, so they
 * act on whatever model was last assigned.
 */
package com.ds.voicedoll.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ds.voicedoll.R;
import com.ds.voicedoll.cocos.PictureSelector;
import com.ds.voicedoll.utils.glide.ImageGalleryModel;
import com.previewlibrary.view.BasePhotoFragment;

public class PicPreviewFragment extends BasePhotoFragment {

    private View showView;
    private ImageGalleryModel galleryModel;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        galleryModel = (ImageGalleryModel) getBeanViewInfo();
    }

    @Override
    public void initData() {
        super.initData();
        galleryModel = (ImageGalleryModel) getBeanViewInfo();

        // This relies on showView from onCreateView, so the view must already exist.
        ImageView delete = showView.findViewById(R.id.delete_img);
        // A null model or a false getcanshow keeps the button invisible, so it still takes its
        // layout space.
        delete.setVisibility(( galleryModel!=null&&galleryModel.getcanshow())?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_preview, container, false);
        ImageView save = view.findViewById(R.id.save_img);
        save.setOnClickListener(v -> {
            PictureSelector.saveImage(galleryModel.getUrl());
        });
        showView = view;
        ImageView delete = view.findViewById(R.id.delete_img);
        delete.setOnClickListener(v -> {
            PictureSelector.deleteImage(galleryModel.getShowIndex());
        });
        delete.setVisibility(View.INVISIBLE);

        return view;
    }


}
