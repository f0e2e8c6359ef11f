/*
 * Shows a swipeable pager of image previews, with one child page for each entry in the image list
 * passed through the arguments, and marks position with either a dot indicator or a text counter.
 * newInstance packs the list, the start position, the indicator type and a show flag into the
 * arguments. onCreateView calls initData to read them back and build the page list, then initView
 * to wire the pager and indicator. The page list is shared with the inner adapter, and
 * onDestroyView detaches the pager and drops both lists.
 */
package com.ds.voicedoll.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ds.voicedoll.R;
import com.previewlibrary.GPreviewBuilder.IndicatorType;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.BezierBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GPreviewFragment extends Fragment {
    private List<IThumbViewInfo> imgUrls;
    private final static String TAG = GPreviewFragment.class.getName();
    /**
     * Index of the page on screen. It is set from the "position" argument and is updated on swipes
     * only in text-counter mode.
     */
    protected int currentIndex;
    /**
     * Makes transformOut run once; no shown code resets it.
     */
    protected boolean isTransformOut = false;
    private ViewPager viewPager;
    private BezierBannerView bezierBannerView;
    private TextView ltAddDot;
    /**
     * One page for each image, in image order, read directly by the adapter; it is null between
     * onDestroyView and the next initData.
     */
    private List<BasePhotoFragment> fragments = new ArrayList<>();

    private IndicatorType type;

    /**
     * Matters only when there is one page: false hides both indicators.
     */
    private boolean isShow = true;
    private View parentView;

    public GPreviewFragment() {
    }

    //要预览的图片地址放在这
    public static GPreviewFragment newInstance(ArrayList<IThumbViewInfo> imgUrls, int currentPosition,
                                               IndicatorType type,boolean showIndicator) {
        // The bundle keys here must match those read back in initData; the indicator type travels
        // as a Serializable and is restored by a cast.
        GPreviewFragment fragment = new GPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imagePaths", imgUrls);
        bundle.putInt("position", currentPosition);
        bundle.putSerializable("type",type);
        bundle.putBoolean("isShow",showIndicator);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_custom_preview, container, false);
        // initData must run first, because initView reads currentIndex, type, imgUrls and the page
        // list that it fills.
        initData();
        initView();
        return parentView;
    }

    @Override
    public void onDestroyView() {
        // requireNonNull throws a NullPointerException if the fragment has no activity at this
        // point.
        ZoomMediaLoader.getInstance().getLoader().clearMemory(Objects.requireNonNull(getActivity()));
        if (viewPager != null){
            // Clearing the adapter and listeners first means the pager no longer holds the adapter
            // or the anonymous listener, both of which reference this fragment.
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }
        // getCount treats a null list as zero pages, so the adapter stays usable after this.
        // initData builds the list again when the view comes back, from the arguments' image list,
        // which is left whole.
        if (fragments != null){
            fragments.clear();
            fragments = null;
        }
        imgUrls = null;
        super.onDestroyView();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // This assumes the arguments were set, as newInstance does; a missing "position" gives -1,
        // so iniFragment marks no page as the start page and the counter starts at 0.
        imgUrls = bundle.getParcelableArrayList("imagePaths");
        currentIndex = bundle.getInt("position", -1);
        type = (IndicatorType) bundle.getSerializable("type");
        isShow = bundle.getBoolean("isShow",true);
        fragments = new ArrayList<>();
        iniFragment(imgUrls, currentIndex, PicPreviewFragment.class);
    }

    /**
     * 初始化fragment
     */
    protected void iniFragment(List<IThumbViewInfo> imgUrls, int currentPosition, Class<? extends PicPreviewFragment> clazz) {
        // A null list yields no pages. Only the page whose index equals currentPosition gets true;
        // for example, position 2 of 4 flags the third page.
        if (imgUrls != null) {
            int count = imgUrls.size();
            for (int i = 0; i < count; i++) {
                fragments.add(PicPreviewFragment.getInstance(clazz,
                        imgUrls.get(i), currentPosition == i, false, false, 0.5f));
            }
        }
    }

    private void initView() {
        viewPager = parentView.findViewById(R.id.viewPager);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        bezierBannerView = parentView.findViewById(R.id.bezierBannerView);
        ltAddDot = parentView.findViewById(R.id.ltAddDot);

        // Any type other than Dot, including null, falls through to the text counter.
        if (type == IndicatorType.Dot) {
            bezierBannerView.setVisibility(View.VISIBLE);
            bezierBannerView.attachToViewpager(viewPager);
        } else {
            ltAddDot.setVisibility(View.VISIBLE);
            // For example, a start index of 0 with 5 images passes 1 and 5 to string_count.
            ltAddDot.setText(getString(R.string.string_count, (currentIndex + 1), imgUrls.size()));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (ltAddDot != null) {
                        ltAddDot.setText(getString(R.string.string_count, (position + 1), imgUrls.size()));
                    }
                    // In dot mode no listener is added, so currentIndex stays at the start
                    // position there.
                    currentIndex = position;
                    viewPager.setCurrentItem(currentIndex, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
        // With more than one image, isShow is ignored and the indicator stays visible.
        if(fragments.size()==1&&!isShow){
            bezierBannerView.setVisibility(View.GONE);
            ltAddDot.setVisibility(View.GONE);
        }
    }

    public void exit() {
    }

    /**
     * Disables swiping and hides whichever indicator is active; when the current item is not below
     * the image count it calls exit, which does nothing. Later calls return early.
     */
    public void transformOut() {
        if (isTransformOut) {
            return;
        }
        getViewPager().setEnabled(false);
        isTransformOut = true;

        int index = viewPager.getCurrentItem();
        if (index < imgUrls.size()) {
            if (type != IndicatorType.Dot) {
                ltAddDot.setVisibility(View.GONE);
            } else {
                bezierBannerView.setVisibility(View.GONE);
            }
        } else {
            exit();
        }
    }

    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int setContentLayout() {
        return 0;
    }


    /**
     * Serves pages straight from the shared list; getItem is only asked for positions below
     * getCount.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        // The pages are built again with the view, so none is saved to be looked up later.
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
