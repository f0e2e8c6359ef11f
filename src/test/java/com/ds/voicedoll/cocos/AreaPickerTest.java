/*
 * Opens the AreaPicker dialog for Lua function 6, finds its NumberPicker wheels and its button by
 * walking the dialog's view tree, and reads the JSON answer sent on confirm. setUp zeroes the
 * static def1 to def3 fields so preselected positions from earlier tests don't carry over. The
 * tests check the wheels start on the given province, city and area, that a city with no areas
 * answers an empty area, and that names matching nothing leave every wheel at its first position.
 */
package com.ds.voicedoll.cocos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {
    /**
     * Filled depth-first in tree order; the tests take index 0 as province, 1 as city and 2 as
     * area.
     */
    private final List<NumberPicker> wheels = new ArrayList<>();
    private Button confirm;

    @Before
    public void setUp() throws Exception {
        // The preselected positions are kept across calls: start from a fresh process.
        for (String name : new String[]{"def1", "def2", "def3"}) {
            Field field = AreaPicker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        Cocos2dxLuaJavaBridge.calls.clear();
        Robolectric.setupActivity(AppActivity.class);
    }

    private void open(String province, String city, String area) {
        AreaPicker.openAreaPick(6, province, city, area);
        // The dialog is looked up only after idling, so any posted work that shows it has run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        collect(dialog.getWindow().getDecorView());
    }

    private void collect(View view) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof Button) {
            // If the tree holds several buttons, the last one found is kept.
            confirm = (Button) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
        }
    }

    private JSONObject confirmed() throws Exception {
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, Cocos2dxLuaJavaBridge.calls.get(0).luaFunctionId);
        return new JSONObject(Cocos2dxLuaJavaBridge.calls.get(0).value);
    }

    /** The user scrolls a wheel to value. */
    private void scroll(NumberPicker wheel, int value) throws Exception {
        // setValueInternal with notify true calls the change listener as a real scroll does; the
        // public setValue passes false and would not.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(wheel, value, true);
    }

    @Test
    public void opensOnTheGivenCityAndAreaAndConfirmAnswersTheNames() throws Exception {
        open("广东省", "深圳市", "南山区");
        assertEquals(1, wheels.get(0).getValue());
        assertEquals(1, wheels.get(1).getValue());
        // Expected positions: 广东省 is the second province, 深圳市 the second city and 南山区 the third
        // area in their lists.
        assertEquals(2, wheels.get(2).getValue());
        JSONObject answer = confirmed();
        assertEquals("广东省", answer.getString("province"));
        assertEquals("深圳市", answer.getString("city"));
        assertEquals("南山区", answer.getString("area"));
    }

    @Test
    public void cityWithoutAreasAnswersAnEmptyArea() throws Exception {
        open("广东省", "广州市", "天河区");
        // Scrolling the city wheel to 2 picks 东莞市, which has no areas, so the given 天河区 must not
        // survive into the answer.
        scroll(wheels.get(1), 2);
        JSONObject answer = confirmed();
        assertEquals("东莞市", answer.getString("city"));
        assertEquals("", answer.getString("area"));
    }

    @Test
    public void cityMatchingNoneLeavesTheFirstPositions() throws Exception {
        // With no name matched, every wheel stays at 0, giving the first province 北京市 and its
        // first area 东城区.
        open("某省", "某市", "某区");
        JSONObject answer = confirmed();
        assertEquals("北京市", answer.getString("province"));
        assertEquals("东城区", answer.getString("area"));
    }
}
