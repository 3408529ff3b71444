// Stand-in for AndroidAutoSize's CancelAdapt, written from the app's callers: the marker for
// activities and fragments that opt out of density adaptation (none is applied in this build).
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
