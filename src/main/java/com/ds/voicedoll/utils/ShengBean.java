package com.ds.voicedoll.utils;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of province.json, with its cities and their areas.
 */
public class ShengBean implements IPickerViewData {

    public String name;
    public List<City> city;

    public static class City {
        public String name;
        public List<String> area;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
