/*
 * Positions itself only through RelativeLayout margins, and every move is clamped to the width and
 * height given, or to the screen size when those are not positive. A tap and a drag are told apart
 * by the system touch slop. The callback's tip, hide and save steps are all driven from
 * onTouchEvent.
 */
package com.ixtano.tsdk.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.utils.CMDialogUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 描述：悬浮球. Placed at the saved position, else at the corner that location names. Dragging
 * shows the tip bar; dropped on it the ball hides, dropped elsewhere it keeps to the nearer side
 * and its place is saved. A click opens the account dialog.
 */
@SuppressLint("ViewConstructor")
public class MenuBallImageView extends ImageView {
    /**
     * mSize is the ball's side and mTipHeight the depth of the bottom drop zone, from 48 and 56 dp
     * turned into pixels.
     */
    private final int mLocation, mSize, mTipHeight, mWidth, mHeight, mTouchSlop;
    private final OBallMoveCallback mCallback;
    /**
     * Pointer position and margins at the press, so each move adds the total pointer offset to
     * where the ball started instead of adding up small steps.
     */
    private float mDownX, mDownY;
    private int mStartLeft, mStartTop;
    private boolean isDrag;

    public MenuBallImageView(Activity activity, int location, int width, int height, OBallMoveCallback callback) {
        super(activity);
        mLocation = location;
        mCallback = callback;
        mSize = SODensityUtil.dip2px(activity, 48);
        mTipHeight = SODensityUtil.dip2px(activity, 56);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = width > 0 ? width : dm.widthPixels;
        mHeight = height > 0 ? height : dm.heightPixels;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        setImageResource(SOCommonUtil.getRes4Dra(activity, "o_float_ball"));
        setOnClickListener(v -> CMDialogUtils.getInstance().showAccUpgradeDialog(activity, true, null));
        reset();
    }

    /**
     * Back to the saved position, or to the corner.
     */
    public void reset() {
        MenuLocationModel saved = HCUtils.getSpMenuLocation();
        if (saved != null) {
            move(saved.getLeft(), saved.getTop());
        } else {
            // The remainder of the offset from LEFT_TOP, divided by 3, picks top, middle or
            // bottom. For the middle row on a 1920 px tall area with a 144 px ball, top is (1920 -
            // 144) / 2 = 888.
            int row = (mLocation - OFloatMenuManager.LEFT_TOP) % 3;
            move(mLocation >= OFloatMenuManager.RIGHT_TOP ? mWidth - mSize : 0,
                    row == 0 ? 0 : row == 1 ? (mHeight - mSize) / 2 : mHeight - mSize);
        }
    }

    private void move(int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSize, mSize);
        // Clamping keeps the whole ball on screen: a left of -20 becomes 0, and any left past
        // mWidth - mSize is pulled back to it.
        params.leftMargin = Math.max(0, Math.min(left, mWidth - mSize));
        params.topMargin = Math.max(0, Math.min(top, mHeight - mSize));
        setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartLeft = params.leftMargin;
                mStartTop = params.topMargin;
                isDrag = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                if (!isDrag && Math.hypot(dx, dy) > mTouchSlop) {
                    isDrag = true;
                    mCallback.showTips();
                }
                if (isDrag) {
                    move(mStartLeft + (int) dx, mStartTop + (int) dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    performClick();
                    return true;
                }
                mCallback.hideTips();
                // The ball's centre decides the drop. At 3 px per dp (144 px ball, 168 px zone) on
                // a 1920 px area, top + 72 > 1752 means any top above 1680 hides the menu.
                if (params.topMargin + mSize / 2 > mHeight - mTipHeight) {
                    mCallback.hideMenu();
                } else {
                    // A centre left of the middle snaps to 0, otherwise to the right edge; the
                    // saved bounds are left, top, right and bottom.
                    int left = params.leftMargin + mSize / 2 < mWidth / 2 ? 0 : mWidth - mSize;
                    move(left, params.topMargin);
                    mCallback.onSaveLocation(left, params.topMargin, left + mSize, params.topMargin + mSize);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
