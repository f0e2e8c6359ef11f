package com.ds.voicedoll.view.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ds.voicedoll.R;
import com.ds.voicedoll.bean.EmojiEntity;

import java.io.InputStream;
import java.util.List;

public class EmojiInputAdapter extends BaseQuickAdapter<EmojiEntity, BaseViewHolder> {

    private final Context context;

    public EmojiInputAdapter(Context context, List<EmojiEntity> data) {
        super(R.layout.item_emoji_input, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmojiEntity emojientity) {
        ImageView img = baseViewHolder.getView(R.id.emoji_img);
        AssetManager assets = context.getAssets();
        // For example, the name "smile" opens "res/emoji/smile.png" from assets. If this fails,
        // the error is logged and the view is cleared, so a recycled view shows no other emoji.
        try (InputStream inputStream = assets.open("res/emoji/" + emojientity.getEmojiName() + ".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            img.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            img.setImageDrawable(null);
        }
    }

}
