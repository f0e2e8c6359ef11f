// Stand-in for Android-PickerView's OptionsPickerView (not served here): a dialog with three linked
// NumberPicker wheels (the second follows the first, the third the first two) and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> select(newValue, 0, 0));
        wheels[1].setOnValueChangedListener((picker, oldValue, newValue) -> select(wheels[0].getValue(), newValue, 0));
        // There is only a confirm button here; the library's picker also has a cancel button and a
        // title bar.
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(row);
        root.addView(confirm);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        select(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(option1, option2, option3);
    }

    public void show() {
        dialog.show();
    }

    private void select(int option1, int option2, int option3) {
        fill(wheels[0], options1, option1);
        // The library also takes null second and third lists, for a picker with one or two wheels;
        // this stub needs all three lists and fails on null.
        fill(wheels[1], options2.get(wheels[0].getValue()), option2);
        fill(wheels[2], options3.get(wheels[0].getValue()).get(wheels[1].getValue()), option3);
    }

    private static void fill(NumberPicker wheel, List<?> items, int value) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(value, names.length - 1));
    }
}
