/*
 * Shows gift and event banners on top of a Cocos2d-x Lua game on Android, and tells Lua when each
 * banner ends. setMarqueeLayout must run first: it stores the host FrameLayout and the activity in
 * static fields, and the other methods read those fields. playMarquee parses a JSON payload into a
 * MarqueeInfoModel and builds a banner whose layout, icon and margins depend on the model's way
 * code. It fills up to three item copies through setViewChild, then slides the banner in, scrolls
 * it, slides it out and removes it. Icon clicks and banner endings reach Lua on the GL thread
 * through toCocos, under the caller's luaKey and key ids.
 */
package com.ds.voicedoll.cocos;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.voicedoll.R;
import com.ds.voicedoll.app.App;
import com.ds.voicedoll.bean.MarqueeInfoModel;
import com.ds.voicedoll.bean.alcohol;
import com.ds.voicedoll.utils.ScreenUtils;
import com.ds.voicedoll.utils.glide.GlideUtils;
import com.ds.voicedoll.widget.marquee.MarqueeView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All state is static, so one host layout and one activity serve every banner at a time. Views are
 * removed through whichever mFrameLayout is stored when the cleanup runs.
 */
public class MarqueePlay {

    /**
     * Container that every standard banner and system strip is added to and removed from. It must
     * be set by setMarqueeLayout before any banner is played.
     */
    private static FrameLayout mFrameLayout;
    /**
     * Activity used to inflate layouts, read resources and colours, post work to the UI thread and
     * post Lua calls to the GL thread.
     */
    private static Cocos2dxActivity mContext;
    /**
     * Most recently built standard banner. destoryBanner removes only this one, and a banner's end
     * clears it only if it still points to that same banner.
     */
    private static View marqueeView;
    /**
     * Posts the latest standard banner's delayed scroll start. It is replaced for each standard
     * banner and set to null when any banner or strip finishes.
     */
    private static Handler handler;

    /**
     * Must run before any other call. Calling it again swaps the layout and activity for every
     * later banner.
     */
    public static void setMarqueeLayout(FrameLayout layout, Cocos2dxActivity context) {
        mFrameLayout = layout;
        mContext = context;
    }

    /**
     * Passes data to the Lua function registered under key. The call is posted to the GL thread
     * because the Cocos2d-x Lua bridge runs there, while the callers here run on the UI thread
     * (click listeners, animation ends, the error path).
     */
    private static void toCocos(int key, String data) {
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(key, data));
    }


    /**
     * Can be called from any thread: it posts the removal of the current standard banner to the UI
     * thread and ignores any error. System message strips are never stored in marqueeView, so they
     * stay in place.
     */
    public static void destoryBanner() {
        if (marqueeView != null) {
            mContext.runOnUiThread(() -> {
                try {
                    mFrameLayout.removeView(marqueeView);
                } catch (Exception ignored) {
                }
            });
        }
    }

    /**
     * Builds and runs one banner from dataJson. key names the Lua callback that receives "1" when
     * the banner ends or fails. luaKey names the callback that receives the payload when the icon
     * is clicked. gName, nickname and title are shown as given by the caller, not read from the
     * JSON. All the work is posted to the UI thread, so callers may be on another thread.
     */
    public static void playMarquee(int key, int luaKey, String dataJson, String gName, String nickname, String title) {
        Log.e("横幅消息", dataJson);
        mContext.runOnUiThread(() -> {
            // This banner's own layout, so its cleanup and the catch below remove it and no other.
            View banner = LayoutInflater.from(mContext).inflate(R.layout.marquee_layout, null);
            try {
                // Lenient parsing accepts loosely formed JSON. A payload that still cannot be
                // parsed throws into the outer catch, which reports the error and still tells Lua
                // the banner ended.
                MarqueeInfoModel model = new GsonBuilder()
                        .setLenient()
                        .create().fromJson(dataJson, MarqueeInfoModel.class);
                String way = model.getWay();
                String url = model.getPath();

                // Stored before any lookups, so destoryBanner can reach the banner as soon as it
                // is attached.
                marqueeView = banner;
                // Standard banners are full width and 120 dp tall. The system strip in the default
                // branch uses its own 30 dp params.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.dp2Px(mContext, 120)));
                marqueeView.setLayoutParams(layoutParams);
                // Way "8" is never attached here because it always goes to the system strip in the
                // default branch.
                if (!way.equals("8")) {
                    mFrameLayout.addView(marqueeView);
                }
                // The MarqueeView inside the banner scrolls the row built below. Its LinearLayout
                // params are changed per way to move or narrow the scrolling area.
                MarqueeView marqueeParent = marqueeView.findViewById(R.id.marquee_view);
                // Horizontal row that holds the item copies side by side. It is passed to the
                // MarqueeView through setParentView once the switch has filled it.
                LinearLayout parentView = new LinearLayout(mContext);
                parentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                parentView.setOrientation(LinearLayout.HORIZONTAL);

                ImageView icon_wg = marqueeView.findViewById(R.id.icon_wg);
                // Large gift image. It stays at its layout default unless way 5, 12 or 13 makes it
                // visible and loads the model's img into it.
                ImageView gift_img = marqueeView.findViewById(R.id.big_gift_img);
                View itemView1, itemView2, itemView3;

                // A click sends the payload to Lua. When bar_type is not "2", every "roomtype"
                // substring is first renamed to "gameid", so {"roomtype":"5"} becomes
                // {"gameid":"5"}: the key changes and its value stays.
                icon_wg.setOnClickListener(it -> {
                    if (model.getBar_type().equals("2")) {
                        toCocos(luaKey, dataJson);
                    } else {
                        toCocos(luaKey, dataJson.replace("roomtype", "gameid"));
                    }
                });

                // Each way picks an item layout, an icon image and icon margins. Most ways put
                // three identical copies into the scrolling row. Ways "3", "4" and "9" use one
                // copy and leave itemView2 and itemView3 null.
                switch (way) {
                    case "1":
                    case "2":
                        // For ways 1 and 2, a path containing "smashegg3" switches to the second
                        // item layout and icon, with a 5 dp top and 45 dp right margin. Any other
                        // path gets the first layout with only a 25 dp right margin.
                        if (url.contains("smashegg3")) {
                            itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item2, null);
                            itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item2, null);
                            itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item2, null);
                            icon_wg.setImageResource(R.drawable.icon_wg2);
                            // The cast expects icon_wg to sit directly in a LinearLayout in
                            // marquee_layout. Any other parent throws ClassCastException into the
                            // outer catch, as do the similar casts in every branch.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                            params.setMargins(0, ScreenUtils.dp2PxInt(mContext, 5), ScreenUtils.dp2PxInt(mContext, 45), 0);
                            icon_wg.setLayoutParams(params);
                        } else {
                            itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item1, null);
                            itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item1, null);
                            itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item1, null);
                            icon_wg.setImageResource(R.drawable.icon_wg1);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                            params.setMargins(0, 0, ScreenUtils.dp2PxInt(mContext, 25), 0);
                            icon_wg.setLayoutParams(params);
                        }
                        // Set explicitly because ways 3 and 4 hide the icon, and every branch sets
                        // the visibility it needs.
                        icon_wg.setVisibility(View.VISIBLE);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        break;
                    case "3":
                    // Level-up banners show a single item and hide the icon, so they offer nothing
                    // to click.
                    case "4":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item3, null);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        itemView2 = null;
                        itemView3 = null;
                        icon_wg.setVisibility(View.GONE);
                        break;
                    case "5":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item5, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item5, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item5, null);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        // Ways 5, 12 and 13 show the big gift image from img and narrow the
                        // scrolling area to 5 dp side margins.
                        gift_img.setVisibility(View.VISIBLE);
                        GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) marqueeParent.getLayoutParams();
                        layoutParams5.setMargins(ScreenUtils.dp2PxInt(mContext, 5), 0, ScreenUtils.dp2PxInt(mContext, 5), 0);
                        marqueeParent.setLayoutParams(layoutParams5);

                        icon_wg.setImageResource(R.drawable.icon_wg5);
                        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params5.setMargins(0, 0, ScreenUtils.dp2PxInt(mContext, 30), 0);
                        icon_wg.setLayoutParams(params5);

                        icon_wg.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item6, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item6, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item6, null);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);

                        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) marqueeParent.getLayoutParams();
                        // Way 6 shifts the scrolling area 70 dp to the right and leaves the big
                        // gift image hidden.
                        layoutParams6.setMargins(ScreenUtils.dp2PxInt(mContext, 70), 0, 0, 0);
                        marqueeParent.setLayoutParams(layoutParams6);

                        icon_wg.setImageResource(R.drawable.icon_wg6);
                        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params6.setMargins(ScreenUtils.dp2PxInt(mContext, 5), 0, ScreenUtils.dp2PxInt(mContext, 35), 0);
                        icon_wg.setLayoutParams(params6);

                        icon_wg.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item7, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item7, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item7, null);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);

                        icon_wg.setImageResource(R.drawable.icon_wg7);
                        icon_wg.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        // The 3.5 dp top margin is converted by the same dp2PxInt helper as the
                        // whole-number margins.
                        params7.setMargins(0, ScreenUtils.dp2PxInt(mContext, 3.5F), ScreenUtils.dp2PxInt(mContext, 30), 0);
                        icon_wg.setLayoutParams(params7);
                        break;
                    case "9":
                        // Way 9 uses the item8 layout as it is inflated; setViewChild writes
                        // nothing into it.
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item8, null);
                        itemView2 = null;
                        itemView3 = null;
                        setViewChild(itemView1, way, model, gName, nickname, title);

                        icon_wg.setImageResource(R.drawable.icon_wg9);
                        icon_wg.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params8.setMargins(0, ScreenUtils.dp2PxInt(mContext, 5), ScreenUtils.dp2PxInt(mContext, 40), 0);
                        icon_wg.setLayoutParams(params8);
                        break;
                    case "10":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item10, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item10, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item10, null);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        // showType "1" gives icon_wg11, "2" gives icon_wg10, "3" gives icon_love3,
                        // and any other value gives icon_love4. A null showType throws into the
                        // outer catch.
                        String showType = model.getShowtype();
                        if (showType.equals("1"))
                            icon_wg.setImageResource(R.drawable.icon_wg11);
                        else if (showType.equals("2"))
                            icon_wg.setImageResource(R.drawable.icon_wg10);
                        else if (showType.equals("3"))
                            icon_wg.setImageResource(R.drawable.icon_love3);
                        else
                            icon_wg.setImageResource(R.drawable.icon_love4);
                        icon_wg.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams params10 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params10.setMargins(0, ScreenUtils.dp2PxInt(mContext, 8), ScreenUtils.dp2PxInt(mContext, 50), 0);
                        icon_wg.setLayoutParams(params10);
                        break;
                    case "11":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item11, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item11, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item11, null);
                        // stype "1" and "2" pick the first two feidao icons; any other value falls
                        // to icon_feidao3. A null stype throws into the outer catch before any
                        // item is filled.
                        String stype = model.getStype();
                        if (stype.equals("1"))
                            icon_wg.setImageResource(R.drawable.icon_feidao1);
                        else if (stype.equals("2"))
                            icon_wg.setImageResource(R.drawable.icon_feidao2);
                        else
                            icon_wg.setImageResource(R.drawable.icon_feidao3);

                        LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params11.setMargins(0, ScreenUtils.dp2PxInt(mContext, 2), ScreenUtils.dp2PxInt(mContext, 45), 0);
                        icon_wg.setLayoutParams(params11);
                        icon_wg.setVisibility(View.VISIBLE);
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        break;
                    case "12":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item12, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item12, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item12, null);

                        icon_wg.setImageResource(R.drawable.icon_bar_gift);
                        LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params12.setMargins(0, 0, ScreenUtils.dp2PxInt(mContext, 45), 0);
                        icon_wg.setLayoutParams(params12);
                        icon_wg.setVisibility(View.VISIBLE);
                        gift_img.setVisibility(View.VISIBLE);
                        GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                        LinearLayout.LayoutParams layoutParams12 = (LinearLayout.LayoutParams) marqueeParent.getLayoutParams();
                        layoutParams12.setMargins(ScreenUtils.dp2PxInt(mContext, 5), 0, ScreenUtils.dp2PxInt(mContext, 5), 0);
                        marqueeParent.setLayoutParams(layoutParams12);

                        // Filling the items after the icon and margin changes gives the same
                        // result as filling them first, because setViewChild touches only the item
                        // views.
                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        break;
                    case "13":
                        itemView1 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item13, null);
                        itemView2 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item13, null);
                        itemView3 = mContext.getLayoutInflater().inflate(R.layout.marquee_layout_item13, null);

                        setViewChild(itemView1, way, model, gName, nickname, title);
                        setViewChild(itemView2, way, model, gName, nickname, title);
                        setViewChild(itemView3, way, model, gName, nickname, title);
                        gift_img.setVisibility(View.VISIBLE);
                        GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                        LinearLayout.LayoutParams layoutParams13 = (LinearLayout.LayoutParams) marqueeParent.getLayoutParams();
                        layoutParams13.setMargins(ScreenUtils.dp2PxInt(mContext, 5), 0, ScreenUtils.dp2PxInt(mContext, 5), 0);
                        marqueeParent.setLayoutParams(layoutParams13);

                        icon_wg.setImageResource(R.drawable.icon_bar_look);
                        LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) icon_wg.getLayoutParams();
                        params13.setMargins(0, 0, ScreenUtils.dp2PxInt(mContext, 30), 0);
                        icon_wg.setLayoutParams(params13);

                        icon_wg.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // way "8" and unknown ways show a plain system message strip instead, so
                        // the standard layout that an unknown way attached above comes off again
                        removeView(banner);
                        // The strip is 30 dp tall and sits 30 dp below the top of the host layout.
                        View systemMsgLayout = LayoutInflater.from(mContext).inflate(R.layout.system_msg_layout, null);
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2PxInt(mContext, 30));
                        layoutParams1.setMargins(0, ScreenUtils.dp2PxInt(mContext, 30), 0, 0);

                        systemMsgLayout.setLayoutParams(layoutParams1);
                        mFrameLayout.addView(systemMsgLayout);

                        MarqueeView systemMarquee = systemMsgLayout.findViewById(R.id.system_marquee);

                        // The strip's row holds the content twice, separated by a spacer TextView
                        // made of spaces, all in 12 sp white text. The row is added straight to
                        // the MarqueeView instead of through setParentView.
                        TextView textView1 = new TextView(mContext);
                        textView1.setText(model.getContent());
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView1.setTextColor(mContext.getResources().getColor(R.color.white));
                        TextView emptyView = new TextView(mContext);
                        emptyView.setText("              ");
                        TextView textView2 = new TextView(mContext);
                        textView2.setText(model.getContent());
                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        textView2.setTextColor(mContext.getResources().getColor(R.color.white));
                        LinearLayout parentView1 = new LinearLayout(mContext);
                        parentView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        parentView1.setOrientation(LinearLayout.HORIZONTAL);
                        parentView1.setGravity(Gravity.CENTER);
                        parentView1.addView(textView1);
                        parentView1.addView(emptyView);
                        parentView1.addView(textView2);
                        systemMarquee.addView(parentView1);


                        // This runs inside runOnUiThread, so myLooper is the main looper and every
                        // delayed step below runs on the UI thread. The strip keeps its own
                        // handler, since a standard banner's end clears the shared one.
                        Handler stripHandler = new Handler(Looper.myLooper());
                        // Scrolling starts 5 seconds after the strip appears, so the strip slides
                        // in before it scrolls.
                        stripHandler.postDelayed(systemMarquee::startScroll, 5000);

                        Animation animShow = AnimationUtils.loadAnimation(mContext, R.anim.dialog_in_right);
                        // The strip enters from the right with dialog_in_right and leaves with
                        // dialog_out_left. Neither animation removes the view itself; the delayed
                        // step below does that.
                        Animation animHide = AnimationUtils.loadAnimation(mContext, R.anim.dialog_out_left);
                        systemMsgLayout.startAnimation(animShow);
                        // After 15 seconds the exit animation starts. After 400 ms more, the strip
                        // stops scrolling, leaves the layout and reports "1" to Lua under key.
                        stripHandler.postDelayed(() -> {
                            systemMsgLayout.startAnimation(animHide);
                            stripHandler.postDelayed(() -> {
                                Log.e("横幅消息", model.getGiftname() + "---结束");
                                systemMarquee.stopScroll();
                                mFrameLayout.removeView(systemMsgLayout);
                                handler = null;
                                toCocos(key, "1");
                            }, 400);
                        }, 15 * 1000);
                        // Returning skips the row setup, the SVGA background and the slide
                        // animation that only standard banners use.
                        return;
                }
                // Every branch that reaches here sets itemView1, so only the second and third
                // copies need null checks.
                parentView.addView(itemView1);
                if (itemView2 != null) {
                    parentView.addView(itemView2);
                }
                if (itemView3 != null) {
                    parentView.addView(itemView3);
                }
                marqueeParent.setParentView(parentView);

                // Scrolling starts 5 seconds after the banner is built, well after the 700 ms
                // slide-in.
                handler = new Handler(Looper.myLooper());
                handler.postDelayed(marqueeParent::startScroll, 5000);


                // The SVGA background is 375 dp wide. It is 100 dp tall for way 7 and 75 dp for
                // every other way.
                SVGAImageView svgaImageView = marqueeView.findViewById(R.id.svga_bg);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) svgaImageView.getLayoutParams();
                if (way.equals("7")) {
                    params2.height = ScreenUtils.dp2PxInt(mContext, 100);
                } else {
                    params2.height = ScreenUtils.dp2PxInt(mContext, 75);
                }
                params2.width = ScreenUtils.dp2PxInt(mContext, 375);
                svgaImageView.setLayoutParams(params2);

                SVGAParser parser = new SVGAParser(mContext);
                // When decoding succeeds, any running animation is stopped and cleared, the new
                // item is set, and playback starts from frame 0. When decoding fails, the
                // background stays empty and the banner runs on.
                SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgaImageView.stopAnimation(true);
                        svgaImageView.setVideoItem(videoItem);
                        svgaImageView.stepToFrame(0, true);
                    }

                    @Override
                    public void onError() {
                    }
                };
                // The form of the path picks the source. A path containing "http" loads over the
                // network. A path containing "assets" loads from the APK assets with "assets/"
                // removed, so assets/a/b.svga becomes a/b.svga. Anything else opens as a local
                // file. Exceptions here are only printed, so the banner still shows.
                try {
                    if (url.contains("http")) {
                        parser.decodeFromURL(new URL(url), completion);
                    } else if (url.contains("assets")) {
                        String gift = url.replace("assets/", "");
                        parser.decodeFromAssets(gift, completion);
                    } else {
                        // The final true asks the parser to close the file stream once it has read
                        // it.
                        parser.decodeFromInputStream(new FileInputStream(url), "", completion, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hold time before the exit slide: 15 s by default, raised only when giftduration,
                // in seconds, is longer. "20" gives 20000 ms. "10" gives 10000, which is not above
                // 15000, so 15000 stays. A non-numeric value throws NumberFormatException into the
                // outer catch.
                int time = 15000;
                if (model.getGiftduration() != null && !model.getGiftduration().isEmpty()) {
                    int sTime = Integer.parseInt(model.getGiftduration());
                    if (sTime * 1000 > 15000) {
                        time = sTime * 1000;
                    }
                }

                // Slides the banner in from the right screen edge over 700 ms, holds it for time,
                // then slides it out to the left over 350 ms. Only the stop of the second
                // animation runs the cleanup.
                RelativeLayout marqueeLayout = marqueeView.findViewById(R.id.marquee_layout);
                ViewAnimator.animate(marqueeLayout)
                        .translationX(App.SCREEN_WIDTH, 0)//初始
                        .singleInterpolator(new DecelerateInterpolator())
                        .duration(700)
                        .start()
                        .thenAnimate(marqueeLayout)
                        .translationX(0, -App.SCREEN_WIDTH)
                        .singleInterpolator(new AccelerateInterpolator())
                        .duration(350)
                        .startDelay(time)
                        .onStop(() -> {
                            // The cleanup removes this banner's own view; marqueeView is cleared
                            // only while no newer banner has taken its place.
                            Log.e("横幅消息", model.getGiftname() + "---结束");
                            marqueeParent.stopScroll();
                            removeView(banner);
                            // Without this check, a late-ending older banner would clear the
                            // reference to a newer one, and destoryBanner could no longer reach
                            // the newer banner.
                            if (marqueeView == banner) {
                                marqueeView = null;
                            }
                            handler = null;
                            // Lua receives "1" only after this banner's views have left the
                            // layout.
                            toCocos(key, "1");
                        });

            } catch (Exception e) {
                // A banner that failed after it was attached comes off the screen.
                removeView(banner);
                // Lua is still told the banner ended, so a failed payload ends like a finished
                // banner.
                toCocos(key, "1");
                // The error report holds a fixed message and the payload, is serialised with Gson
                // and goes to MobileData.sendBuglyError. A null payload is recorded as the text
                // "null".
                Map<String, String> map = new HashMap<>();
                map.put("message", "礼物横幅报错");
                map.put("detail", dataJson + "");
                Gson gson = new Gson();
                MobileData.sendBuglyError(gson.toJson(map));
            }
        });
    }

    /**
     * Writes the model's data into one item view, using the view ids that the way's item layout
     * defines. The room id shown is goodid when it is non-empty and roomid otherwise: goodid null
     * with roomid "88" shows ID:88.
     */
    private static void setViewChild(View itemView, String way, MarqueeInfoModel model, String
            gName, String nickname, String title) {
        TextView text1, text2, text3, text4, action_text;
        ImageView gift_img;
        String roomId;
        if (TextUtils.isEmpty(model.getGoodid())) {
            roomId = model.getRoomid();
        }else {
            roomId = model.getGoodid();
        }
        switch (way) {
            case "1":
            case "2":
            case "11":
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                gift_img = itemView.findViewById(R.id.gift_img);
                action_text = itemView.findViewById(R.id.action_text);

                text1.setText(nickname);
                // roomtype "122" changes the wording of the room label; the name and ID parts are
                // the same in both forms.
                if (model.getRoomtype().equals("122")) {
                    text2.setText(String.format("%s卡座(ID:%s)", gName, roomId));
                } else {
                    text2.setText(String.format("%s房间(ID:%s)", gName, roomId));
                }
                text3.setText(String.format("%sx%s", model.getGiftname(), model.getRewardnum()));
                // An empty action keeps the action text that the layout already has.
                if (!model.getAction().isEmpty()) {
                    action_text.setText(model.getAction());
                }
                GlideUtils.intoNoDefault(mContext, model.getGifturl(), gift_img);
                break;
            case "3":
            case "4":

                ImageView head_img = itemView.findViewById(R.id.head_img);
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                ImageView level_img = itemView.findViewById(R.id.level_img);
                TextView level_num = itemView.findViewById(R.id.level_num);

                GlideUtils.loadRoundImage(mContext, model.getHeadimgurl(), head_img);
                text1.setText(nickname);
                // Ways 3 and 4 differ only in this label. The level image and number come from img
                // and gradelevel.
                if (way.equals("3")) {
                    text2.setText("魅力等级提升");
                } else {
                    text2.setText("财富等级提升");
                }
                GlideUtils.intoNoDefault(mContext, model.getImg(), level_img);
                level_num.setText(model.getGradelevel());
                break;
            case "5":
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                text4 = itemView.findViewById(R.id.text4);
                gift_img = itemView.findViewById(R.id.gift_img);

                text1.setText(nickname);
                text2.setText(String.format("%s房间(ID:%s)", gName, roomId));
                text3.setText(title);
                // Way 5 uses giftcount for the count, while ways 1, 2 and 11 use rewardnum.
                text4.setText(String.format("%sx%s", model.getGiftname(), model.getGiftcount()));

                GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                break;
            case "6":
                text1 = itemView.findViewById(R.id.text1);
                gift_img = itemView.findViewById(R.id.gift_img);
                text1.setText(nickname);
                GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                break;
            case "9":
                // this layout is shown without data
                break;
            case "12":
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                text4 = itemView.findViewById(R.id.text4);
                text1.setText(nickname);
                text2.setText(String.format("%s卡座", model.getCassettenumber()));
                text3.setText(model.getSummoney());
                // Each drink is appended as two spaces, its name, x and its count. Two entries
                // give "  Ax2  Bx1", with the leading spaces kept. A null info array throws into
                // the caller's catch.
                alcohol[] infos = model.getInfo();
                String info = "";
                for (int i = 0; i < infos.length; i++) {
                    alcohol item = infos[i];
                    info = String.format("%s  %sx%s", info, item.getAlcoholname(), item.getCount());
                }
                text4.setText(info);
                break;
            case "13":
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                text4 = itemView.findViewById(R.id.text4);
                gift_img = itemView.findViewById(R.id.gift_img);
                text1.setText(nickname);
                text2.setText(String.format("%s", gName));
                text3.setText(title);
                text4.setText(String.format("%sx%s", model.getGiftname(), model.getGiftcount()));

                GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
                break;
            case "10":
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);

                // Way 10 shows the two names from the model and ignores nickname.
                text1.setText(model.getName1());
                text2.setText(model.getName2());
                text3.setText(String.format("在%s房间(ID:%s)牵手成功，触发特效'%s'", gName, roomId, model.getLovename()));
                break;
            // Way 7 reaches this branch, because playMarquee passes it here and no case matches
            // it. It fills the head image, the room label, the sendnum line and the gift image.
            default:
                head_img = itemView.findViewById(R.id.head_img);
                text1 = itemView.findViewById(R.id.text1);
                text2 = itemView.findViewById(R.id.text2);
                text3 = itemView.findViewById(R.id.text3);
                gift_img = itemView.findViewById(R.id.gift_img);

                text1.setText(nickname);
                text2.setText(String.format("%s房间(ID:%s)", gName, roomId));
                text3.setText(String.format("发出%s钻石", model.getSendnum()));

                GlideUtils.loadRoundImage(mContext, model.getHeadimgurl(), head_img);
                GlideUtils.intoNoDefault(mContext, model.getImg(), gift_img);
        }
    }

    /**
     * Removes a view from the host layout and only prints any exception. This lets the end of a
     * banner and the error path go on to their Lua callback.
     */
    private static void removeView(View v) {
        try {
            mFrameLayout.removeView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
