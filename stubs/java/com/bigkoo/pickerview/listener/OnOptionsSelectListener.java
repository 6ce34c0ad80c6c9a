// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener), which no Maven registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the chosen row indexes when the picker's submit button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
