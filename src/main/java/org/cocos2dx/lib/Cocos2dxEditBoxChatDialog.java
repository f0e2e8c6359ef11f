/*
 * Shows a chat input dialog for Lua with an emoji grid, an optional danmu price picker and image
 * picking, and reports events back as JSON objects keyed by "type". init must run first, because
 * show, the constructor and toCocos all use the stored activity. onCreate builds the views, wires
 * the buttons and then sets up the edit box. toCocos posts each message to the GL thread. The
 * codes are: 1 for send or a picked image path, 3 for a touch outside, 4 for each text change, 5
 * for dismissal with the text, and 10 for an opened keyboard with its height minus 200.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ds.voicedoll.bean.EmojiEntity;
import com.ds.voicedoll.utils.glide.GlideCacheEngine;
import com.ds.voicedoll.utils.glide.GlideEngine;
import com.ds.voicedoll.view.adapter.DiamondsAdapter;
import com.ds.voicedoll.view.adapter.EmojiInputAdapter;
import com.ds.voicedoll.widget.emojiEdit.SpanStringUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxEditBoxChatDialog extends Dialog {

    /**
     * Set by init and passed to super in the constructor, so constructing a dialog before init
     * passes a null context.
     */
    private static Cocos2dxActivity mActivity;
    private final boolean canSendPic;
    private final String action;
    private final int freeTimes;
    private LinearLayout parentLayout;
    private RelativeLayout emojiParent;
    /**
     * Last height difference seen by the keyboard layout listener. Repeated equal values are
     * ignored, so Lua hears about each change once.
     */
    private int oldDiff = 0;
    private CardView emojiDel;
    private CardView emojiSend;
    private ImageView emojiPic;
    private ImageView emojiSel;
    private ImageView btn_dm;
    private final String mMessage;
    private EditText mInputEditText;
    private boolean isShowEmoji = false;
    private RecyclerView diamondsRecycler;
    /**
     * Danmu option sent with every result message: "-1" for none, otherwise the option index as a
     * string.
     */
    private String selectDanMu = "-1";
    final int editListener;
    /**
     * Mode from Lua. It decides which send button and picture button show, whether the danmu
     * toggle shows, and whether the dialog stays open after sending.
     */
    final int type;
    private TextView btnFasong;


    public Cocos2dxEditBoxChatDialog(int editListener, String message, boolean canSendPic, int type, String fasongName, int freeTimes) {
        super(mActivity, R.style.upsdkDlDialog);
        this.mMessage = message;
        this.editListener = editListener;
        this.canSendPic = canSendPic;
        this.type = type;
        this.action = fasongName;
        this.freeTimes = freeTimes;
    }

    public static void init(Cocos2dxActivity mActivity) {
        Cocos2dxEditBoxChatDialog.mActivity = mActivity;
    }

    /** Lua's opener: shows the dialog on the UI thread. */
    public static void show(int editListener, String message, boolean canSendPic, int type, String fasongName, int freeTimes) {
        mActivity.runOnUiThread(() -> new Cocos2dxEditBoxChatDialog(editListener, message, canSendPic, type, fasongName, freeTimes).show());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.ds.voicedoll.R.layout.edit_box_chat);
        initView();
        initListener();
        initEdit();
    }

    private void initView() {
        parentLayout = findViewById(com.ds.voicedoll.R.id.edit_parent_view);
        emojiParent = findViewById(com.ds.voicedoll.R.id.emoji_parent);
        btn_dm = findViewById(com.ds.voicedoll.R.id.btn_dm);
        emojiSel = findViewById(com.ds.voicedoll.R.id.emoji_sel);
        emojiDel = findViewById(com.ds.voicedoll.R.id.emoji_del);
        emojiPic = findViewById(com.ds.voicedoll.R.id.emoji_pic);
        emojiSend = findViewById(com.ds.voicedoll.R.id.emoji_send);
        btnFasong = findViewById(com.ds.voicedoll.R.id.btn_fasong);

        // Modes 1 and 4 show the picture button and the card send button. Every other mode shows
        // the text send button.
        if (type == 1 || type == 4) {
            emojiPic.setVisibility(View.VISIBLE);
            btnFasong.setVisibility(View.GONE);
            emojiSend.setVisibility(View.VISIBLE);
        } else {
            emojiPic.setVisibility(View.GONE);
            btnFasong.setVisibility(View.VISIBLE);
            emojiSend.setVisibility(View.GONE);
        }
        // An empty fasongName falls back to the default send label.
        if (action.equals("")) {
            btnFasong.setText("发送");
        } else {
            btnFasong.setText(action);
        }
        LinearLayout layoutbg = findViewById(com.ds.voicedoll.R.id.layoutbg);
        // A click listener makes this layout consume its touches. Touches inside it therefore
        // never reach onTouchEvent, which would send "3" and close the dialog.
        layoutbg.setOnClickListener(v -> {  return; });

        List<EmojiEntity> emoji = new ArrayList<>();

        // Builds entries named emoji0 through emoji138. addEmoji inserts each name wrapped in
        // brackets.
        for (int i = 0; i < 139; i++) {
            emoji.add(new EmojiEntity("emoji" + i));
        }

        RecyclerView recyclerView = findViewById(com.ds.voicedoll.R.id.emoji_layout);
        EmojiInputAdapter emojiAdapter = new EmojiInputAdapter(getContext(), emoji);
        emojiAdapter.setOnItemClickListener((adapter, view, position) -> addEmoji(emoji.get(position)));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        recyclerView.setAdapter(emojiAdapter);

        List<Map<String, Object>> diamonds = new ArrayList<>();
        // Seven danmu options. Option 0 shows the free count when freeTimes is nonzero, e.g. 3
        // gives "免费3次", and starts marked selected even though selectDanMu stays "-1".
        for (int i = 0; i < 7; i++) {
            Map<String, Object> diamond = new HashMap<>();
            diamond.put("index", i);
            if (i == 0) {
                if (freeTimes == 0)
                {
                    diamond.put("num", "9钻石/次");
                    diamond.put("select", true);
                    diamonds.add(diamond);
                }
                else{
                    diamond.put("num", "免费" + freeTimes + "次");
                    diamond.put("select", true);
                    diamonds.add(diamond);
                }

            } else {
                diamond.put("num", "99钻石/次");
                diamond.put("select", false);
                diamonds.add(diamond);
            }
        }
        diamondsRecycler = findViewById(com.ds.voicedoll.R.id.diamonds_recycler);

        DiamondsAdapter diamondsAdapter = new DiamondsAdapter(getContext(), diamonds);
        // Clears every other option and toggles the tapped one. For example, with option 2
        // selected, tapping 2 sets selectDanMu to "-1", while tapping 4 selects "4".
        diamondsAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < 7; i++) {
                if (position != i) {
                    diamonds.get(i).put("select", false);
                }
            }
            // Unboxes the stored Boolean, which is put as true or false for every index.
            boolean select = !(boolean) diamonds.get(position).get("select");
            if (select) {
                selectDanMu = position + "";
            } else {
                selectDanMu = "-1";
            }
            diamonds.get(position).put("select", select);
            adapter.notifyDataSetChanged();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        diamondsRecycler.setLayoutManager(linearLayoutManager);
        diamondsRecycler.setAdapter(diamondsAdapter);
        if (this.type == 1) {
            btn_dm.setVisibility(View.VISIBLE);
        } else {
            btn_dm.setVisibility(View.GONE);
        }
        // The picker starts hidden until btn_dm is tapped.
        diamondsRecycler.setVisibility(View.GONE);
    }

    private void initListener() {
        // Opening the picker picks option 0 when nothing is chosen. Closing it keeps the current
        // choice, so that choice is still sent with results.
        btn_dm.setOnClickListener(view -> {
            if (diamondsRecycler.getVisibility() == View.GONE) {
                diamondsRecycler.setVisibility(View.VISIBLE);
                btn_dm.setImageResource(com.ds.voicedoll.R.drawable.icon_dm);
                if (selectDanMu == "-1") {
                    selectDanMu = "0";
                }
            } else {
                diamondsRecycler.setVisibility(View.GONE);
                btn_dm.setImageResource(com.ds.voicedoll.R.drawable.btn_dm1);
            }
        });

        // Toggles between the emoji panel and the keyboard. The second step runs 150 ms after the
        // first, so one hides before the other shows.
        emojiSel.setOnClickListener(view -> {
            if (isShowEmoji) {
                isShowEmoji = false;
                emojiSel.setImageResource(com.ds.voicedoll.R.drawable.xiaolian);
                emojiParent.setVisibility(View.GONE);
                new Handler(Looper.myLooper()).postDelayed(this::openKeyboard, 150);
            } else {
                isShowEmoji = true;
                emojiSel.setImageResource(com.ds.voicedoll.R.drawable.jianpan);
                closeKeyboard();
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    emojiParent.setVisibility(View.VISIBLE);
                }, 150);
            }

        });

        emojiSend.setOnClickListener(view -> {
            setEditTextDialogResult("1");
        });

        btnFasong.setOnClickListener(view -> {
            setEditTextDialogResult("1");
        });

        emojiDel.setOnClickListener(v -> {
            // Sends a single delete key-down to the edit text, as a hardware backspace would.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            mInputEditText.dispatchKeyEvent(keyEvent);
        });

        // Shows a toast and stops when pictures aren't allowed. Otherwise it dismisses the dialog,
        // which sends "5", and then opens a single-image gallery.
        emojiPic.setOnClickListener(view -> {
            if (!canSendPic) {
                ToastUtils.show("该房间禁止发送图片消息");
                return;
            }
            closeKeyboard();
            myDismiss();
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .isCompress(true)
                    .isCamera(false)
                    .isWeChatStyle(true)
                    .isAndroidQTransform(true) // 是否需要处理Android Q 拷贝至应用沙盒的操作
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Only the first item matters in single mode. It is used only when the
                            // copied sandbox path exists.
                            if (result.get(0) == null || result.get(0).getAndroidQToPath() == null) {
                                Log.e("图片错误", "图片错误");
                                return;
                            }
                            Gson gson = new Gson();
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("text", result.get(0).getAndroidQToPath());
                            // The image path goes out as type "1". The usual result message with
                            // the typed text and danmu follows.
                            toCocos(editListener, gson.toJson(map));
                            setEditTextDialogResult("1");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        });
    }

    private void initEdit() {

        mInputEditText = findViewById(com.ds.voicedoll.R.id.richEditText);
        // Focuses the input, and the keyboard opens 150 ms later.
        mInputEditText.requestFocus();
        //软键盘
        new Handler(Looper.myLooper()).postDelayed(this::openKeyboard, 150);
        // A preset message is turned into emoji spans, and the cursor moves to its end.
        if (!mMessage.isEmpty()) {
            mInputEditText.setText(SpanStringUtils.getEmotionContent(getContext(), mInputEditText, mMessage));
            mInputEditText.setSelection(mInputEditText.getText().toString().length());
        }
        // 监听软键盘界面
        setKeyBordListener();

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including the clearing done in setEditTextDialogResult, sends the
                // whole current text as type "4".
                Gson gson = new Gson();
                Map<String, String> map = new HashMap<>();
                map.put("type", "4");
                map.put("text", mInputEditText.getText().toString());
                toCocos(editListener, gson.toJson(map));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputEditText.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL comes from the enter key, and only its key-down sends, so one press doesn't
            // send twice. Any other editor action sends straight away.
            if (actionId == EditorInfo.IME_NULL) {
                if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
            }
            setEditTextDialogResult("1");
            return true;
        });
    }

    /**
     * Dismisses first, then reports the final text with its newlines removed as type "5".
     */
    private void myDismiss() {
        dismiss();
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("text", mInputEditText.getText().toString().replace("\n", ""));
        toCocos(editListener, gson.toJson(map));
    }

    /**
     * Every message to Lua passes through here and runs on the GL thread, not the UI thread.
     */
    static void toCocos(final int listener, final String msg) {
        mActivity.runOnGLThread(() -> {
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listener, msg);
        });
    }

    private void setKeyBordListener() {
        final View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) {
            return;
        }
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowVisibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                // Height difference between the root view and the visible frame. More than 200 px
                // counts as an open keyboard. For example, 2000 minus 1200 gives 800, which counts
                // as open and sends 600.
                int heightDiff = activityRoot.getRootView().getHeight() - windowVisibleDisplayFrame.height();
                boolean isOpen = heightDiff > 200;
                if (heightDiff == oldDiff) {
                    return;
                } else {
                    oldDiff = heightDiff;
                }
                // Only an opening keyboard is reported, and it hides the emoji panel. A closing
                // keyboard sends nothing.
                if (isOpen) {
                    emojiParent.setVisibility(View.GONE);
                    emojiSel.setImageResource(com.ds.voicedoll.R.drawable.xiaolian);
                    Gson gson = new Gson();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "10");
                    map.put("text", heightDiff - 200);
                    toCocos(editListener, gson.toJson(map));
                }
            }
        });
    }
    /**
     * Inserts "[name]" at the cursor and rebuilds the spans. For example, with the cursor at 3 in
     * "abcd", inserting "[emoji5]" gives "abc[emoji5]d" and moves the cursor to 11.
     */
    private void addEmoji(EmojiEntity emoji) {
        String emojiStr = "[" + emoji.getEmojiName() + "]";
        int index = mInputEditText.getSelectionStart();
        StringBuilder stringBuilder = new StringBuilder(mInputEditText.getText().toString());
        stringBuilder.insert(index, emojiStr);
        mInputEditText.setText(SpanStringUtils.getEmotionContent(getContext(), mInputEditText, stringBuilder.toString()));
        mInputEditText.setSelection(index + emojiStr.length());
    }

    /**
     * A touch-down that no view consumed, while something has focus, sends "3", which closes the
     * dialog in every mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                setEditTextDialogResult("3");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends the result with the text and danmu. The dialog closes when the mode is neither 3 nor
     * 4, or when the result type is "3". Modes 3 and 4 then clear the input and keep focus.
     */
    private void setEditTextDialogResult(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("danmu", selectDanMu);
        map.put("text", mInputEditText.getText().toString());
        Gson gson = new Gson();
        toCocos(editListener, gson.toJson(map));
        if (this.type != 3 && this.type != 4 || type.equals("3")) {
            //关闭键盘
            closeKeyboard();
            myDismiss();
        }

        if (this.type == 3 || this.type == 4) {
            // Clearing the text also fires the text watcher, so Lua receives a type "4" message
            // with empty text.
            mInputEditText.setText("");
            mInputEditText.requestFocus();
        }
    }


    /**
     * 打开软键盘
     */
    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEditText, 0);
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
    }
}
