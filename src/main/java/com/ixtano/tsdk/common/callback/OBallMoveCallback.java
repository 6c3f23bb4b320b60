/*
 * Events a movable ball reports: tips shown or hidden, the menu closed, and the bounds where it
 * settled.
 */
package com.ixtano.tsdk.common.callback;

public interface OBallMoveCallback {
    void showTips();

    void hideTips();

    void hideMenu();

    void onSaveLocation(int left, int top, int right, int bottom);
}
