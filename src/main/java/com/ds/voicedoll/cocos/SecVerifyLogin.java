/*
 * Connects a Cocos2d-x Lua game to Android login and share SDKs: one-tap phone-number verification
 * through SecVerify, QQ and WeChat login and sharing through ShareSDK, plus a screen-capture
 * window flag. Lua calls the static methods with a callback id, and each answer goes back through
 * toCocos, which runs the Lua function on the GL thread with either "1"/"0" or a Gson JSON object
 * keyed by "status". The fields are shared by all methods: mContext is the activity that toCocos,
 * view inflation and window flags rely on, and isAgreeChecked mirrors the agreement checkbox and
 * is persisted under the SPUtils key "miaoyanfuxuan". init must run before anything that uses
 * mContext. Each fast* method first builds its custom views and UiSettings through its matching
 * initMob* method and then calls SecVerify.verify, so the page it opens uses that layout.
 */
package com.ds.voicedoll.cocos;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bun.miitmdid.content.ContextKeeper;
import com.ds.voicedoll.R;
import com.ds.voicedoll.app.Constants;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.tools.SPUtils;
import com.mob.MobSDK;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * SDK：秒验秒登
 */
public class SecVerifyLogin {

    /**
     * Lazily created by getInstance; every method and field is static, so the instance carries no
     * state of its own.
     */
    private static SecVerifyLogin instance;

    /**
     * Set by init (or by initSDK when it is still null); toCocos, every setCustom* method and the
     * window-flag methods dereference it, so init must run first.
     */
    private static Cocos2dxActivity mContext;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * loads this class; delayTimeCloseMob runs its close step there.
     */
    private static Handler handler = new Handler();

    //是否选择同意协议
    private static boolean isAgreeChecked = false;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SecVerifyLogin getInstance() {
        if (instance == null) {
            instance = new SecVerifyLogin();
        }
        return instance;
    }

    /**
     * Lua functions must run on the Cocos GL thread, so the call is queued there instead of
     * running on the SDK callback thread; data is handed to Lua unchanged as one string.
     */
    private static void toCocos(int callBackId, String data) {
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBackId, data));
    }

    /*******************************************************************************************************/

    /**
     * Application中初始化
     */
    public static void initSDK(int callBackId) {
        final Context context = ContextKeeper.getApplicationContext();
        // An activity already set by init is kept; mContext is only filled here when nothing was
        // set yet and the context is one. The application context is not, so before init there is
        // no activity to start the SDK on or to answer Lua through, and nothing is done.
        if (mContext == null && context instanceof Cocos2dxActivity) {
            mContext = (Cocos2dxActivity) context;
        }
        if (mContext == null) {
            return;
        }
        // initshowSDK runs on the UI thread, and "1" is queued to Lua only after it returns; no
        // "0" path exists here.
        mContext.runOnUiThread(() -> {
                mContext.initshowSDK();
            toCocos(callBackId, "1");
        });
    }

    /**
     * 初始化
     */
    public static void init(Cocos2dxActivity activity) {
        // Keeps the activity for all later calls and restores the checkbox state saved by the
        // checkbox callbacks below.
        mContext = activity;
        // Only the stored value "1" sets the flag; any other stored value leaves isAgreeChecked as
        // it was, so a later init never resets it to false.
        if(SPUtils.getInstance().getString("miaoyanfuxuan").equals("1")){
            isAgreeChecked = true;
        }
    }

    /*******************************************************************************************************/

    /**
     * 预取号
     */
    public static void fastLoginReady(int callBackId) {
        // The privacy-grant result is submitted as accepted before pre-fetching, the same as
        // fastLogin does before verify.
        MobSDK.submitPolicyGrantResult(true, null);
        // Pre-fetches the carrier number so a later verify can open faster; Lua gets "1" on
        // success and "0" on any failure, with the exception itself dropped.
        SecVerify.preVerify(new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                toCocos(callBackId, "1");
            }

            @Override
            public void onFailure(VerifyException e) {
                toCocos(callBackId, "0");
            }
        });
    }

    /**
     * 秒验登录-授权弹窗
     */
    public static void initMobLogin(int callBackId) {
        //设置自定义UI
        setCustomUI(callBackId);

        // Full-screen immersive page for login: the SDK's switch-account link is hidden, so the
        // "other login" path on this page is the custom head button from setCustomUI. Number,
        // button and switch-link offsets count down from the top of the navigation bar, agreement
        // and slogan up from its bottom, for example number at 240 and button at 295 with the
        // agreement 45 above the bottom. The checkbox starts in the state held in isAgreeChecked,
        // so a saved agreement shows as already ticked.
        UiSettings mUiSettings = new UiSettings.Builder()
                .setNavCloseImgHidden(true)            //是否隐藏导航栏关闭按钮，默认为false（不隐藏）
                .setNumberColorId(R.color.white)          //手机号码文字颜色
                .setNumberSizeId(R.dimen.sp_20)        //手机号码文字大小
                .setNumberOffsetY(240)                    //手机号码文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLoginBtnImgId(R.drawable.login_btn)   //授权登录按钮图片名称
                .setLoginBtnTextId("本机号码一键登录")      //授权登录按钮文字
                .setLoginBtnTextSize(15)
                .setLoginBtnHeight(50)
                .setLoginBtnTextColorId(R.color.white) //按钮文字颜色
                .setLoginBtnOffsetY(295)                  //授权登录按钮相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSwitchAccTextSize(17)
                .setSwitchAccText("其他手机号码登录")          //手动切换账号按钮文字
                .setSwitchAccHidden(true)              //是否隐藏切换账号按钮，默认为false(不隐藏)
                .setSwitchAccColorId(R.color.app_main2)        //手动切换账号按钮文字颜色
                .setSwitchAccOffsetY(270)                 //手动切换账号按钮相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setAgreementColorId(R.color.app_main2)              //协议名称文字颜色
                .setAgreementBaseTextColorId(R.color.text_9)         //协议文字颜色
                .setAgreementOffsetBottomY(45)              //协议文字相对导航栏底部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSloganTextColor(R.color.text_9)                  //slogan文字颜色
                .setSloganOffsetBottomY(15)                 //slogan文字相对导航栏底部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLogoHidden(true)                       //是否隐藏logo，true为隐藏，false为显示
                .setImmersiveTheme(true)                   //是否为沉浸式样式，默认为false
                .setImmersiveStatusTextColorBlack(true)    //是否将沉浸式状态栏字体颜色设置为黑色
                .setCheckboxHidden(false)                  //是否隐藏checkbox，true为隐藏，false为显示
                .setCheckboxImgId(R.drawable.common_gouzi)           //checkbox的选择状态图片
                .setCheckboxDefaultState(isAgreeChecked)  //checkbox的选择默认状态
                .setCusAgreementNameId1("用户协议")       //自定义协议一的名称
                .setCusAgreementColor1(R.color.app_main3)  //自定义协议一的颜色
                .setCusAgreementUrl1("https://static.example/agreement/doll_register.html")   //自定义协议一的url
                .setCusAgreementNameId2("隐私协议")       //自定义协议二的名称
                .setCusAgreementColor2(R.color.app_main3)  //设置自定义协议二的颜色
                .setCusAgreementUrl2("https://static.example/agreement/doll_ys.html")   //自定义协议二的url
                .setBackgroundImgId(R.drawable.mobbg).build();
        // With auto-finish off, the page stays open after verify returns; it is closed only by
        // delayTimeCloseMob or by the custom click handlers calling finishOAuthPage.
        SecVerify.setTimeOut(2000);
        SecVerify.autoFinishOAuthPage(false);
        // Settings are applied globally, so whichever initMob* method ran last decides how the
        // next verify page looks.
        SecVerify.setUiSettings(mUiSettings);

        //OAuth 页面事件回调
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback cb) {
                // Keeps the in-memory flag and the stored key in step with each checkbox change;
                // unticking stores an empty string, which init does not treat as agreed.
                cb.checkboxStatusChangedCallback((status) -> {
                    isAgreeChecked = status;
                    if (status) {
                        SPUtils.getInstance().put("miaoyanfuxuan", "1");
                    } else {
                        SPUtils.getInstance().put("miaoyanfuxuan", "");
                    }
                });
            }
        });
    }

    /**
     * 秒验登录-绑定弹窗1
     */
    public static void initMobBindDialog(int callBackId, boolean canNotJump) {
        //设置自定义UI
        setCustomUIBindDialog(callBackId, canNotJump);

        // Full-screen bind page laid out only with top offsets: number 290, button 340, switch
        // link 410, agreement 460, slogan 480. Unlike the login page, the switch-account link is
        // visible here, and tapping it reaches onOtherLogin in fastBindPhoneDialog, which reports
        // "otherBind".
        UiSettings mUiSettings = new UiSettings.Builder()
                .setNavCloseImgHidden(true)            //是否隐藏导航栏关闭按钮，默认为false（不隐藏）
                .setNumberColorId(R.color.white)          //手机号码文字颜色
                .setNumberSizeId(R.dimen.sp_20)        //手机号码文字大小
                .setNumberOffsetY(290)                    //手机号码文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLoginBtnImgId(R.drawable.login_btn)   //授权登录按钮图片名称
                .setLoginBtnTextId("本机号码一键绑定")      //授权登录按钮文字
                .setLoginBtnTextSize(15)
                .setLoginBtnHeight(50)
                .setLoginBtnTextColorId(R.color.white) //按钮文字颜色
                .setLoginBtnOffsetY(340)                  //授权登录按钮相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSwitchAccTextSize(17)
                .setSwitchAccText("其他手机号码绑定")          //手动切换账号按钮文字
                .setSwitchAccColorId(R.color.app_main2)        //手动切换账号按钮文字颜色
                .setSwitchAccOffsetY(410)                 //手动切换账号按钮相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setAgreementColorId(R.color.app_main2)              //协议名称文字颜色
                .setAgreementBaseTextColorId(R.color.text_9)         //协议文字颜色
                .setAgreementOffsetY(460)              //协议文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSloganTextColor(R.color.text_9)                  //slogan文字颜色
                .setSloganOffsetY(480)                 //slogan文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLogoHidden(true)                       //是否隐藏logo，true为隐藏，false为显示
                .setCheckboxHidden(false)                  //是否隐藏checkbox，true为隐藏，false为显示
                .setCheckboxImgId(R.drawable.common_gouzi)           //checkbox的选择状态图片
                .setCheckboxDefaultState(isAgreeChecked)  //checkbox的选择默认状态
                .setImmersiveTheme(true)                   //是否为沉浸式样式，默认为false
                .setImmersiveStatusTextColorBlack(true)    //是否将沉浸式状态栏字体颜色设置为黑色
                .setBackgroundImgId(R.drawable.mobbg)
                .build();
        SecVerify.setTimeOut(2000);
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.setUiSettings(mUiSettings);

        //OAuth 页面事件回调
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback cb) {
                // Same checkbox bookkeeping as the login page, so agreement given on either page
                // carries over to the other and across restarts through the stored key.
                cb.checkboxStatusChangedCallback((status) -> {
                    isAgreeChecked = status;
                    if (status) {
                        SPUtils.getInstance().put("miaoyanfuxuan", "1");
                    } else {
                        SPUtils.getInstance().put("miaoyanfuxuan", "");
                    }
                });
            }
        });
    }

    /**
     * 秒验登录-绑定弹窗2
     */
    public static void initMobBindDialog2(int callBackId) {
        //设置自定义UI
        setCustomUIBindDialog2(callBackId);

        // Dialog-style bind page: touching outside the dialog closes it, the bold number is placed
        // at x 136 and y 120, and the switch link is anchored 75 above the bottom at x 135 instead
        // of from the top. No immersive theme is set here, unlike the two full-screen pages.
        UiSettings mUiSettings = new UiSettings.Builder()
                .setNavCloseImgHidden(true)            //是否隐藏导航栏关闭按钮，默认为false（不隐藏）
                .setNumberColorId(R.color.white)          //手机号码文字颜色
                .setNumberSizeId(R.dimen.sp_20)        //手机号码文字大小
                .setNumberBold(true)                      //手机号码文字是否粗体加黑
                .setNumberOffsetX(136)                    //手机号码文字相对导航栏左侧的x坐标偏移量
                .setNumberOffsetY(120)                    //手机号码文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSloganTextColor(R.color.text_9)                  //slogan文字颜色
                .setSloganOffsetY(150)                 //slogan文字相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLoginBtnImgId(R.drawable.login_btn)   //授权登录按钮图片名称
                .setLoginBtnTextId("本机号码一键绑定")      //授权登录按钮文字
                .setLoginBtnTextSize(16)
                .setLoginBtnHeight(50)
                .setLoginBtnTextColorId(R.color.white) //按钮文字颜色
                .setLoginBtnOffsetY(200)                  //授权登录按钮相对导航栏顶部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setSwitchAccTextSize(14)
                .setSwitchAccText("其他手机号码绑定 >")          //手动切换账号按钮文字
                .setSwitchAccColorId(R.color.app_main2)        //手动切换账号按钮文字颜色
                .setSwitchAccOffsetX(135)                   //手动切换账号按钮相对导航栏左侧的x坐标偏移量
                .setSwitchAccOffsetBottomY(75)            //手动切换账号按钮相对导航栏底部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setAgreementColorId(R.color.app_main2)              //协议名称文字颜色
                .setAgreementBaseTextColorId(R.color.text_9)         //协议文字颜色
                .setAgreementOffsetBottomY(25)              //协议文字相对导航栏底部的y坐标偏移量，正值往下偏移，负值往上偏移
                .setLogoHidden(true)                       //是否隐藏logo，true为隐藏，false为显示
                .setCheckboxHidden(false)                  //是否隐藏checkbox，true为隐藏，false为显示
                .setCheckboxImgId(R.drawable.common_gouzi)           //checkbox的选择状态图片
                .setCheckboxDefaultState(isAgreeChecked)  //checkbox的选择默认状态
                .setDialogMaskBackgroundClickClose(true)  // 触摸弹框外部进行关闭(默认false)
                .setBackgroundImgId(R.drawable.mobbg)
                .build();
        SecVerify.setTimeOut(2000);
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.setUiSettings(mUiSettings);

        //OAuth 页面事件回调
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback cb) {
                // Same checkbox bookkeeping as the other two pages.
                cb.checkboxStatusChangedCallback((status) -> {
                    isAgreeChecked = status;
                    if (status) {
                        SPUtils.getInstance().put("miaoyanfuxuan", "1");
                    } else {
                        SPUtils.getInstance().put("miaoyanfuxuan", "");
                    }
                });
            }
        });
    }

    /**
     * 设置自定义UI
     */
    public static void setCustomUI(int callBackId) {

        //自定义QQ登陆
        View customQQView = LayoutInflater.from(mContext).inflate(R.layout.third_login_qq, null);
        // The id is what the shared click listener below uses to tell the QQ view from the WeChat
        // view.
        customQQView.setId(R.id.qq_login);
        // QQ entry is pinned to the bottom-right corner, 100 dp from the bottom and the right,
        // with dipToPx turning dp into pixels for this screen.
        RelativeLayout.LayoutParams qqlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qqlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        qqlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qqlayoutParams.bottomMargin = ResHelper.dipToPx(mContext, 100);
        qqlayoutParams.rightMargin = ResHelper.dipToPx(mContext, 100);
        customQQView.setLayoutParams(qqlayoutParams);

        //自定义微信登陆
        View customWxView = LayoutInflater.from(mContext).inflate(R.layout.third_login_wx, null);
        // WeChat entry mirrors the QQ one in the bottom-left corner with the same 100 dp margins.
        customWxView.setId(R.id.wx_login);
        RelativeLayout.LayoutParams wxlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wxlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        wxlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wxlayoutParams.bottomMargin = ResHelper.dipToPx(mContext, 100);
        wxlayoutParams.leftMargin = ResHelper.dipToPx(mContext, 100);
        customWxView.setLayoutParams(wxlayoutParams);

        //自定义头部
        View customHeadView = LayoutInflater.from(mContext).inflate(R.layout.third_login_head, null);
        // The head is centred at the top; its two buttons get their own listeners below rather
        // than going through the id dispatch.
        customHeadView.setId(R.id.top_head);
        RelativeLayout.LayoutParams headlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        customHeadView.setLayoutParams(headlayoutParams);

        //将自定义View组放入list
        List<View> viewlist = new ArrayList<>();
        // All three views are handed to the SDK together in one list, which places them on the
        // verify page.
        viewlist.add(customQQView);
        viewlist.add(customWxView);
        viewlist.add(customHeadView);

        //添加自定义View
        CustomUIRegister.addCustomizedUi(viewlist, (view) -> {
            // Dispatches on the view id; a click whose id matches neither branch, such as the head
            // view itself, does nothing.
            int vid = view.getId();
            if (vid == R.id.qq_login) {
                // isNative is true so that, after a successful QQ login, QQLogin also closes this
                // verify page.
                QQLogin(true, callBackId);
            } else if (vid == R.id.wx_login) {
                WxLogin(true, callBackId);
            }
        });

        // Reports "pwdLogin" to Lua and closes the verify page itself, since auto-finish is off.
        TextView helpBTN1 = customHeadView.findViewById(R.id.btn1);
        helpBTN1.setOnClickListener((v) -> {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            map.put("status", "pwdLogin");
            toCocos(callBackId, gson.toJson(map));
            SecVerify.finishOAuthPage();
        });

        // Sends "otherLogin", the same status fastLogin sends from onOtherLogin, so Lua can treat
        // both routes alike.
        TextView helpBTN2 = customHeadView.findViewById(R.id.btn2);
        helpBTN2.setOnClickListener((v) -> {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            map.put("status", "otherLogin");
            toCocos(callBackId, gson.toJson(map));
            SecVerify.finishOAuthPage();
        });
    }

    /**
     * 设置自定义UI
     */
    public static void setCustomUIBindDialog(int callBackId, boolean canNotJump) {

        //自定义头部
        View customHeadView = LayoutInflater.from(mContext).inflate(R.layout.third_login_head2, null);
        // Giving the head the time_cut id lets a click on the whole head reach the cancel branch
        // of the listener below.
        customHeadView.setId(R.id.time_cut);
        ImageView cutBack = customHeadView.findViewById(R.id.time_cut_back);
        TextView cutBTN = customHeadView.findViewById(R.id.time_cut_text);
        ImageView cutIcon = customHeadView.findViewById(R.id.icon);
        TextView desc = customHeadView.findViewById(R.id.txt_desc);

        // When skipping is not allowed, only the back image is shown, and the description becomes
        // a large bold title shifted 330 px up.
        if (canNotJump) {  //不可直接跳过
            cutBack.setVisibility(View.VISIBLE);
            cutBTN.setVisibility(View.GONE);
            cutIcon.setVisibility(View.GONE);

            desc.setText("绑定新手机号");
            desc.setTextSize(24);    //单位是sp
            desc.getPaint().setFakeBoldText(true);
            desc.setTranslationY(-330);   //单位是px
        } else {
            // When skipping is allowed, back image and text are hidden and the icon is left
            // visible, so the head offers no cancel control.
            cutBack.setVisibility(View.GONE);
            cutBTN.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams headlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        customHeadView.setLayoutParams(headlayoutParams);

        List<View> viewlist = new ArrayList<>();
        viewlist.add(customHeadView);

        //添加自定义View
        CustomUIRegister.addCustomizedUi(viewlist, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                int vid = view.getId();
                // Only reports "cancelBind" and closes the page when canNotJump is set; with it
                // false a click here does nothing.
                if (vid == R.id.time_cut || vid == R.id.time_cut_back) {
                    if (canNotJump) {
                        Gson gson = new Gson();
                        Map<String, String> map = new HashMap<>();
                        map.put("status", "cancelBind");
                        toCocos(callBackId, gson.toJson(map));
                        SecVerify.finishOAuthPage();
                    }
                }
            }
        });

    }

    /**
     * 设置自定义UI
     */
    public static void setCustomUIBindDialog2(int callBackId) {

        //自定义头部
        View customHeadView = LayoutInflater.from(mContext).inflate(R.layout.third_login_head3, null);

        // The head is centred at the top of the dialog, the same placement the other two head
        // views use.
        RelativeLayout.LayoutParams headlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        customHeadView.setLayoutParams(headlayoutParams);

        ImageView closeIcon = customHeadView.findViewById(R.id.close_icon);
        // The close icon reports "cancelLogin" (not "cancelBind") and closes the page itself.
        closeIcon.setOnClickListener((v) -> {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            map.put("status", "cancelLogin");
            toCocos(callBackId, gson.toJson(map));
            SecVerify.finishOAuthPage();
        });

        List<View> viewlist = new ArrayList<>();
        viewlist.add(customHeadView);

        //添加自定义View
        CustomUIRegister.addCustomizedUi(viewlist, (view) -> {

        });
    }


    /*******************************************************************************************************/

    /**
     * 秒验登录-获取token
     */
    public static void fastLogin(int callBackId) {
        // initMobLogin runs before verify so the custom views and settings are in place when the
        // page opens.
        Gson gson = new Gson();
        initMobLogin(callBackId);
        //提交隐私授权结果
        MobSDK.submitPolicyGrantResult(true, null);
        // One map is shared by all callbacks and only gains keys, so each message carries the
        // latest status; the token fields appear only after onComplete.
        Map<String, String> map = new HashMap<>();
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                // This callback leaves the page open, whereas onComplete and onFailure schedule
                // delayTimeCloseMob.
                map.put("status", "otherLogin");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onUserCanceled() {
                map.put("status", "cancelLogin");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onComplete(VerifyResult data) {
                // The three tokens are sent as given by the SDK under the keys opToken, operator
                // and token, for the Lua side to use.
                map.put("status", "fastLogin");
                map.put("opToken", data.getOpToken());
                map.put("operator", data.getOperator());
                map.put("token", data.getToken());
                toCocos(callBackId, gson.toJson(map));
                // The page is closed one second after Lua has been told, because auto-finish was
                // turned off in initMobLogin.
                delayTimeCloseMob();
            }

            @Override
            public void onFailure(VerifyException e) {
                // Failure carries only the status; the exception details are not forwarded to Lua.
                map.put("status", "loginFail");
                toCocos(callBackId, gson.toJson(map));
                delayTimeCloseMob();
            }
        });
    }

    /**
     * 秒验登录-获取token
     */
    public static void fastBindPhoneDialog(int callBackId, boolean canNotJump) {
        // Unlike fastLogin, no privacy-grant result is submitted here before verify.
        Gson gson = new Gson();
        initMobBindDialog(callBackId, canNotJump);
        //授权回调
        Map<String, String> map = new HashMap<>();
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                // Bind flows report "otherBind", "cancelBind" and "fastBind" in place of the login
                // statuses.
                map.put("status", "otherBind");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onUserCanceled() {
                map.put("status", "cancelBind");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onComplete(VerifyResult data) {
                map.put("status", "fastBind");
                map.put("opToken", data.getOpToken());
                map.put("operator", data.getOperator());
                map.put("token", data.getToken());
                toCocos(callBackId, gson.toJson(map));
                delayTimeCloseMob();
            }

            @Override
            public void onFailure(VerifyException e) {
                // Failure uses the same "loginFail" status as fastLogin, so Lua cannot tell the
                // two flows apart from this value alone.
                map.put("status", "loginFail");
                toCocos(callBackId, gson.toJson(map));
                delayTimeCloseMob();
            }
        });
    }

    /**
     * 秒验登录-获取token
     */
    public static void fastBindPhoneDialog2(int callBackId) {
        // Same flow as fastBindPhoneDialog but with the dialog-style page from initMobBindDialog2.
        Gson gson = new Gson();
        initMobBindDialog2(callBackId);
        //授权回调
        Map<String, String> map = new HashMap<>();
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                map.put("status", "otherBind");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onUserCanceled() {
                map.put("status", "cancelBind");
                toCocos(callBackId, gson.toJson(map));
            }

            @Override
            public void onComplete(VerifyResult data) {
                map.put("status", "fastBind");
                map.put("opToken", data.getOpToken());
                map.put("operator", data.getOperator());
                map.put("token", data.getToken());
                toCocos(callBackId, gson.toJson(map));
                delayTimeCloseMob();
            }

            @Override
            public void onFailure(VerifyException e) {
                // Failure again reports "loginFail" and closes the dialog after the same
                // one-second delay.
                map.put("status", "loginFail");
                toCocos(callBackId, gson.toJson(map));
                delayTimeCloseMob();
            }
        });
    }

    /**
     * 授权页面关闭方法
     */
    public static void delayTimeCloseMob() {
        // Closes the verify page 1000 ms after it is called, on the handler's thread; it is used
        // after onComplete and onFailure, while the click handlers close at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SecVerify.finishOAuthPage();
            }
        }, 1000);
    }

    /*******************************************************************************************************/

    /**
     * QQ登录
     */
    public static void QQLogin(boolean isNative, int callBackId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        // Clearing the stored account makes each call run a fresh authorization instead of reusing
        // a cached one.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        PlatformActionListener listener = new PlatformActionListener() {
            public void onCancel(Platform arg0, int arg1) {
                ToastUtils.show("取消操作");
                map.put("loginType", "qq");
                map.put("status", "cancel");
                toCocos(callBackId, gson.toJson(map));
            }

            public void onComplete(Platform platform, final int action, final HashMap<String, Object> res) {
                map.put("loginType", "qq");
                map.put("status", "success");
                map.put("nickname", res.get("nickname"));
                map.put("gender_type", res.get("gender_type"));
                map.put("figureurl_qq_2", res.get("figureurl_qq_2"));
                // openid comes from the platform's local database rather than from the result map.
                map.put("openid", plat.getDb().getUserId());
                // exportData returns the stored account as a JSON string; it is parsed into a map
                // only to read unionid.
                String exportData = platform.getDb().exportData();
                Map<String, Object> userData = gson.fromJson(exportData, Map.class);
                map.put("unionid", userData.get("unionid"));
                // The page is closed only when the login was started from the verify page's custom
                // view; either way Lua gets the same message first.
                if (isNative) {
                    toCocos(callBackId, gson.toJson(map));
                    SecVerify.finishOAuthPage();
                } else {
                    toCocos(callBackId, gson.toJson(map));
                }
            }

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                ToastUtils.show("QQ授权失败");
                map.put("loginType", "qq");
                map.put("status", "error");
                toCocos(callBackId, gson.toJson(map));
            }
        };
        plat.setPlatformActionListener(listener);
        // Starts authorization and the user-info fetch; results arrive only through the listener
        // set just above.
        plat.showUser(null);
    }

    /**
     * 微信登录
     */
    public static void WxLogin(boolean isNative, int callBackId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        // Same flow as QQLogin, but the WeChat fields (sex, unionid, nickname, headimgurl) are
        // taken straight from the result map and no openid is sent.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.removeAccount(true);
        platform.SSOSetting(false);
        PlatformActionListener listener = new PlatformActionListener() {
            //登录授权成功的回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                map.put("loginType", "wx");
                map.put("status", "success");
                map.put("sex", hashMap.get("sex"));
                map.put("unionid", hashMap.get("unionid"));
                map.put("nickname", hashMap.get("nickname"));
                map.put("headimgurl", hashMap.get("headimgurl"));
                // As with QQ, only logins started from the verify page also close it.
                if (isNative) {
                    toCocos(callBackId, gson.toJson(map));
                    SecVerify.finishOAuthPage();
                } else {
                    toCocos(callBackId, gson.toJson(map));
                }
            }

            //登录授权错误的回调
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show("微信授权失败");
                map.put("loginType", "wx");
                map.put("status", "error");
                toCocos(callBackId, gson.toJson(map));
            }

            //登录授权取消的回调
            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show("取消操作");
                map.put("loginType", "wx");
                map.put("status", "cancel");
                toCocos(callBackId, gson.toJson(map));
            }
        };
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }

    /*******************************************************************************************************/

    /**
     * 获取邀请码--推荐人id
     */
    public static void getRegister(int callBackId) {
        // Hands the value in Constants to Lua as-is; how and when it gets filled lies outside this
        // class.
        toCocos(callBackId, Constants.SHARE_UID);
    }

    /**
     * 获取参数--分享渠道
     */
    public static void getShareChannel(int callBackId) {
        // The getters below each pass one Constants value straight to Lua in the same way.
        toCocos(callBackId, Constants.SHARE_CHANNEL);
    }

    /**
     * 获取参数--分享邀请码
     */
    public static void getShareCode(int callBackId) {
        toCocos(callBackId, Constants.SHARE_CODE);
    }

    /**
     * 获取参数--分享房间id
     */
    public static void getShareRoomId(int callBackId) {
        toCocos(callBackId, Constants.SHARE_ROOM_ID);
    }

    /**
     * 获取参数--分享房间类型
     */
    public static void getShareRoomType(int callBackId) {
        toCocos(callBackId, Constants.SHARE_ROOM_TYPE);
    }

    /**
     * 获取参数--后台拉起房间id
     */
    public static void getWakeUpRoomId(int callBackId) {
        toCocos(callBackId, Constants.WAKEUP_ROOM_ID);
    }

    /**
     * 获取参数--后台拉起房间类型
     */
    public static void getWakeUpRoomType(int callBackId) {
        toCocos(callBackId, Constants.WAKEUP_ROOM_TYPE);
    }

    /**
     * 分享
     * <p>
     *
     * @param shareType :
     *                  0:微信好友, 1:微信朋友圈, 2:qq, 3:qq空间
     */
    public static void share(int callBackId, String shareTitle, String shareMessage, String shareImgUrl, String shareLinkUrl, String shareType) {
        // Builds one set of share parameters and picks the platform from shareType.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareMessage);
        // Uri.encode percent-encodes every character outside its unreserved set and this extra
        // list, so spaces become %20 and non-ASCII text is encoded, while ":/?&=,[]" keep the
        // URL's structure and "%" keeps existing escapes from being encoded twice.
        sp.setUrl(Uri.encode(shareLinkUrl, "-![.:/,%?&=]"));
        // A null or empty image URL falls back to the default icon.
        if (shareImgUrl != null && !shareImgUrl.equals("")) {
            sp.setImageUrl(shareImgUrl);
        } else {
            //未传图片时使用默认图片
            sp.setImageUrl("https://static.example/icon/wo_logo.png");
        }

        Platform platform = null;
        // "0" and "1" go to WeChat friends and Moments as web pages, "2" goes to QQ, and any other
        // value, "3" or not, goes to QZone.
        switch (shareType) {
            case "0":
                sp.setShareType(Platform.SHARE_WEBPAGE);        //非常重要：一定要设置分享属性
                platform = ShareSDK.getPlatform(Wechat.NAME);  //微信
                break;
            case "1":
                sp.setShareType(Platform.SHARE_WEBPAGE);        //非常重要：一定要设置分享属性
                platform = ShareSDK.getPlatform(WechatMoments.NAME);  //微信朋友圈
                break;
            case "2":
                // The QQ targets take the link through setTitleUrl instead of a web-page share
                // type.
                sp.setTitleUrl(shareLinkUrl);
                platform = ShareSDK.getPlatform(QQ.NAME);  //QQ好友
                break;
            default:
                sp.setTitleUrl(shareLinkUrl);
                platform = ShareSDK.getPlatform(QZone.NAME);  //QQ空间
                break;
        }
        // Lua gets "1" only on success; error and cancel both send "0", so Lua cannot tell them
        // apart.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) {
                toCocos(callBackId, "1");   //1：成功
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toCocos(callBackId, "0");  //0：失败
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toCocos(callBackId, "0");  //0：失败
            }
        });
        platform.share(sp);
    }

    /*******************************************************************************************************/

    /**
     * 打开录屏标记
     */
    public static void openLuPing(int callBackId){
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings; window
        // changes are made on the UI thread.
        mContext.runOnUiThread(() -> mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE));
    }

    /**
     * 关闭录屏标记
     */
    public static void closeLuPing(int callBackId){
        // Clearing the flag allows screenshots and recording again.
        mContext.runOnUiThread(() -> mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
    }
}
