// Stand-in for MagicIndicator's ArgbEvaluatorHolder: linear ARGB interpolation.
package net.lucode.hackware.magicindicator.buildins;

public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int s = (startValue >>> shift) & 0xff;
            int e = (endValue >>> shift) & 0xff;
            result |= ((int) (s + (e - s) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
