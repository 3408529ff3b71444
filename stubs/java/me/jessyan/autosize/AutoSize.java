// Stand-in for AndroidAutoSize's AutoSize, written from the app's callers. This build keeps the
// system density (layouts are sized in plain dp), so the conversion leaves the metrics as they are.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
