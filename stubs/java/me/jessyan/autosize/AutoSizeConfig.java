// Stand-in for AndroidAutoSize's AutoSizeConfig, written from the app's callers: the settings, and the
// design width read from the manifest's design_width_in_dp by InitProvider.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;
    private int designWidthInDp = 360;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    public void setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    void setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
    }
}
