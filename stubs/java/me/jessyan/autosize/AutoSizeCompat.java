// Stand-in for AndroidAutoSize's AutoSizeCompat, written from the app's callers. This build keeps
// the system density (layouts are sized in plain dp), so the conversions leave the metrics as they are.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
