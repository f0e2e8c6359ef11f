/*
 * Binds each map in the list to one item_diamonds row: the "num" string becomes the text, a border
 * shows only when "select" is true, and "index" picks the background.
 */
package com.ds.voicedoll.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ds.voicedoll.R;

import java.util.List;
import java.util.Map;

public class DiamondsAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    private final Context context;
    public DiamondsAdapter(Context context, List<Map<String, Object>> mdata) {
        super(R.layout.item_diamonds,mdata);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Map<String, Object> map) {
        TextView diamondsNum = baseViewHolder.getView(R.id.diamonds_num);
        LinearLayout borderBg = baseViewHolder.getView(R.id.selected_border);
        LinearLayout diamondsBg = baseViewHolder.getView(R.id.diamonds_bg);
        // Each map must hold a Boolean "select", a String "num" and an Integer "index"; a missing
        // "select" or "index" fails when unboxed with a NullPointerException.
        boolean select = (Boolean) map.get("select");
        String num = (String) map.get("num");
        diamondsNum.setText(num);
        // Both branches set visibility, so a recycled row never keeps the border from an earlier
        // item.
        if(select){
            borderBg.setVisibility(View.VISIBLE);
        }else{
            borderBg.setVisibility(View.GONE);
        }

        int index = (int) map.get("index");
        // Indices 0 to 6 map to tanmu0 through tanmu6; for example, index 3 gives tanmu3. Any
        // other value sets nothing, so the row keeps the background it already had.
        if(index == 0){
            diamondsBg.setBackgroundResource(R.drawable.tanmu0);
        }else if(index == 1){
            diamondsBg.setBackgroundResource(R.drawable.tanmu1);
        }else if(index == 2){
            diamondsBg.setBackgroundResource(R.drawable.tanmu2);
        }else if(index == 3){
            diamondsBg.setBackgroundResource(R.drawable.tanmu3);
        }else if(index == 4){
            diamondsBg.setBackgroundResource(R.drawable.tanmu4);
        }else if(index == 5){
            diamondsBg.setBackgroundResource(R.drawable.tanmu5);
        }else if(index == 6){
            diamondsBg.setBackgroundResource(R.drawable.tanmu6);
        }
    }
}
