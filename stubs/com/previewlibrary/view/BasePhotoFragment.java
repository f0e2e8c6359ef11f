// Stand-in for the previewlibrary image viewer (not served here; the app uses a modified copy): one page. It shows its item's image in
// the view with id photoView through the app's loader; a tap on the image calls onCancelClick.
package com.previewlibrary.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.previewlibrary.R;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {
    public static View.OnClickListener onCancelClick;

    private IThumbViewInfo beanViewInfo;

    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item,
                                                boolean currentIndex, boolean isSingleFling, boolean isDrag, float sensitivity) {
        try {
            BasePhotoFragment fragment = fragmentClass.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_item", item);
            // The fling, drag and sensitivity arguments are dropped; the real fragment stores them
            // for its drag gestures.
            bundle.putBoolean("is_current", currentIndex);
            fragment.setArguments(bundle);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain ImageView with no zoom; the real page inflates a zoomable photo view.
        ImageView image = new ImageView(inflater.getContext());
        image.setId(R.id.photoView);
        return image;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        beanViewInfo = getArguments().getParcelable("key_item");
        initData();
    }

    public void initData() {
        ImageView image = getView().findViewById(R.id.photoView);
        ZoomMediaLoader.getInstance().getLoader().displayImage(this, beanViewInfo.getUrl(), image);
        image.setOnClickListener(v -> {
            if (onCancelClick != null) onCancelClick.onClick(v);
        });
    }
}
