/*
 * Shows a province, city and area picker for Lua and returns the chosen names as JSON. The data
 * comes from province.json, parsed with Gson into ShengBean objects and spread into three
 * index-aligned lists: provinces, each province's city names and each city's area names.
 * openAreaPick also finds the given city and area to preselect them, then shows the picker on the
 * UI thread. The selection listener maps the chosen indices back to names and sends them to the
 * handler on the GL thread.
 */
package com.ds.voicedoll.cocos;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ds.voicedoll.utils.ShengBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AreaPicker
{

    private static Cocos2dxActivity mContext;

    private static void toCocos(final int handler, final String info) {
        mContext.runOnGLThread(() -> Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler, info));
    }

    /**
     * @param activity 初始化
     */
    public static void init(Cocos2dxActivity activity)
    {
        mContext = activity;
    }

    /**
     * Index-aligned: options2Items.get(p).get(c) is city c of province p, and
     * options3Items.get(p).get(c).get(a) is an area of that city. onOptionsSelect relies on this
     * alignment to turn indices into names.
     */
    private static List<ShengBean> options1Items = new ArrayList<>();
    private static ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private static ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Default picker positions. Each openAreaPick starts them at 0, so a city or area it does not
     * find leaves the first entry selected.
     */
    private static int def1 = 0;
    private static int def2 = 0;
    private static int def3 = 0;

    /**
     * Fills the same three lists as openAreaPick but records no default positions.
     */
    public static void parseData(TextView  textView) { //解析数据
        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据
        // The anonymous TypeToken subclass keeps the List<ShengBean> element type at runtime,
        // which Gson needs to build ShengBean objects instead of maps.
        List<ShengBean> jsonBean = new Gson().fromJson(JsonData, new TypeToken<List<ShengBean>>(){}.getType());//用Gson 转成实体
        options1Items=jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).city.get(c).name;
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).city.get(c).area == null
                        || jsonBean.get(i).city.get(c).area.size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).city.get(c).area);
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    public static void openAreaPick(final int handler,String province ,String city,String area)
    {
        // The asset is read and parsed on the calling thread; only the picker itself moves to the
        // UI thread.
        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据
        List<ShengBean> jsonBean = new Gson().fromJson(JsonData, new TypeToken<List<ShengBean>>(){}.getType());//用Gson 转成实体
        options1Items=jsonBean;
        def1 = def2 = def3 = 0;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).city.size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).city.get(c).name;
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).city.get(c).area == null
                        || jsonBean.get(i).city.get(c).area.size() == 0) {
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).city.get(c).area);
                    // 记录默认选中的城市和地区位置
                    if(CityName.equals(city)) {
                        // Matching is by city name only, and only for cities that have area data;
                        // if city names repeat, the last match wins. For example, a city at index
                        // 3 of province 2 whose list holds the wanted area at index 1 gives
                        // defaults 2, 3, 1.
                        def1 = i;
                        def2 =c;
                        for (int a = 0; a < jsonBean.get(i).city.get(c).area.size(); a++) {
                            // If no area name matches, def3 stays 0.
                            if(jsonBean.get(i).city.get(c).area.get(a).equals(area))
                            {
                                def3=a;
                            }


                        }

                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // The picker is a view, so it is built and shown on the UI thread.
        mContext.runOnUiThread(() -> {
            //条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    Gson gson=new Gson();

                    Map<String, String> map = new HashMap<>();
                    map.put("province",options1Items.get(options1).getPickerViewText());

                    // For a city without area data, the area sent is the empty placeholder string.
                    map.put("city",options2Items.get(options1).get(options2));

                    map.put("area",options3Items.get(options1).get(options2).get(options3));
                    // The JSON object has province, city and area keys and is sent to Lua on the
                    // GL thread.
                    toCocos(handler, gson.toJson(map));

                }


            })


                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            // Applies the positions found above, or 0 where nothing matched.
            pvOptions.setSelectOptions(def1, def2, def3);
            pvOptions.show();
        });
    }

}
