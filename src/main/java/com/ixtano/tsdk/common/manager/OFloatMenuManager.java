/*
 * Singleton that places a draggable menu ball on an activity's content view, hides it, and can
 * bring it back when the device is shaken. showSDKMenu stores the activity and location, then on
 * the UI thread builds a RelativeLayout holding a hidden bottom tip bar and a MenuBallImageView.
 * The ball's callbacks show or hide the tip, hide the menu, and save the ball's position through
 * HCUtils. hideSDKMenu hides the ball on the UI thread and can start a shake listener, whose shake
 * stops it and calls showSDKMenu again with the stored activity and location. hideSDKMenu does
 * nothing until showSDKMenu has stored an activity.
 */
package com.ixtano.tsdk.common.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.callback.OBallMoveCallback;
import com.ixtano.tsdk.common.listener.SensorEventListener;
import com.ixtano.tsdk.common.view.MenuBallImageView;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * 描述：SDK 悬浮按钮管理类
 */

public class OFloatMenuManager {
    /*
     * 左上角
     */
    public static final int LEFT_TOP = 100;
    /*
     * 左中
     */
    public static final int LEFT_CENTER = 101;
    /*
     * 左下角
     */
    public static final int LEFT_BOTTOM = 102;
    /*
     *右上角
     */
    public static final int RIGHT_TOP = 103;
    /*
     *右中
     */
    public static final int RIGHT_CENTER = 104;
    /*
     *右下角
     */
    public static final int RIGHT_BOTTOM = 105;

    private static OFloatMenuManager mInstance = null;
    private Activity mActivity;

    /**
     * Kept so that a shake can re-show the ball with the location from the last showSDKMenu call.
     */
    private int mLocation;
    /**
     * The content root that currently holds mBallIVRl; it is compared by reference to detect that
     * a different activity is being used.
     */
    private ViewGroup mBallIVRoot;
    /**
     * Container for the tip bar and the ball; it is what gets added to and removed from the
     * content root.
     */
    private RelativeLayout mBallIVRl;
    private RelativeLayout mTipLayout; // 提示layout
    private MenuBallImageView mMenuView; // 悬浮ImageView
    private SensorEventListener mSensorEventListener; // 加速感应

    /**
     * 获取实例
     */
    public static OFloatMenuManager getInstance() {
        if (mInstance == null) {
            synchronized (OFloatMenuManager.class) {
                if (mInstance == null) {
                    mInstance = new OFloatMenuManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示悬浮按钮
     */
    public void showSDKMenu(final Activity activity, final int location) {
        // A null activity returns early and leaves the stored activity, location and views
        // untouched.
        if (activity == null) {
            return;
        }

        try {
            // Stored before the runnable is posted, so a hide or shake that follows at once
            // already sees this activity.
            mActivity = activity;
            mLocation = location;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The views are built on the first call and again for a different activity,
                    // whose content root then takes the ball from the old one.
                    ViewGroup root = activity.findViewById(android.R.id.content);
                    if (mBallIVRoot != root) {
                        if (mBallIVRoot != null) mBallIVRoot.removeView(mBallIVRl);
                        mBallIVRoot = root;
                        // Clearing all three views forces the blocks below to rebuild them for the
                        // new activity.
                        mBallIVRl = null;
                        mTipLayout = null;
                        mMenuView = null;
                    }
                    if (mBallIVRl == null) {
                        mBallIVRl = new RelativeLayout(activity);
                    }
                    // The tip bar is 56dp high, pinned to the bottom and starts GONE; the ball's
                    // showTips and hideTips callbacks toggle it.
                    if (mTipLayout == null) {
                        mTipLayout = new RelativeLayout(activity);
                        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                SODensityUtil.dip2px(activity, 56.0F));
                        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        mTipLayout.setBackground(activity.getResources().getDrawable(SOCommonUtil.getRes4Dra(activity, "o_bg_shadow_tip_ball")));
                        mTipLayout.setLayoutParams(tipParams);

                        TextView textView = new TextView(activity);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        textView.setText(SOCommonUtil.getRes4LocaleStr(activity, "o_float_tip_move_ball"));
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 20));
                        textView.setLayoutParams(textParams);
                        mTipLayout.addView(textView);
                        mTipLayout.setVisibility(View.GONE);
                        // Added before the ball, so the ball is drawn above the tip bar.
                        mBallIVRl.addView(mTipLayout);
                    }
                    if (mMenuView == null) {
                        // The root's current size is passed in; before the root's first layout
                        // pass both values are 0.
                        mMenuView = new MenuBallImageView(activity, location, mBallIVRoot.getWidth(), mBallIVRoot.getHeight(),
                                new OBallMoveCallback() {
                                    @Override
                                    public void showTips() {
                                        mTipLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void hideTips() {
                                        mTipLayout.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void hideMenu() {
                                        // Goes through the no-argument path's behaviour, so hiding
                                        // from the ball also starts the shake listener.
                                        OFloatMenuManager.getInstance().hideSDKMenu(true);
                                    }

                                    @Override
                                    public void onSaveLocation(int left, int top, int right, int bottom) {
                                        HCUtils.setSpMenuLocation(new MenuLocationModel.Builder()
                                                .setLeft(left)
                                                .setTop(top)
                                                .setRight(right)
                                                .build());
                                    }
                                });
                        mMenuView.setClickable(true);
                        mBallIVRl.addView(mMenuView);
                        // The container joins the root only when the ball is newly built, so
                        // repeated calls on the same root do not add it twice; otherwise the
                        // existing ball is reset.
                        mBallIVRoot.addView(mBallIVRl);
                    } else {
                        mMenuView.reset();
                    }

                    // Undoes a GONE set by hideSDKMenu, which is how a shake makes the ball
                    // reappear.
                    if (mMenuView.getVisibility() != View.VISIBLE) {
                        mMenuView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HCSDK >>>>", "showSDKMenu() Exception: " + e.getMessage());
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideSDKMenu() {
        // The no-argument form always starts the shake listener.
        getInstance().hideSDKMenu(true);
    }

    /**
     * 隐藏悬浮按钮
     *
     * @param isOpenSensor 是否开启摇一摇功能（手机晃动显示悬浮按钮功能）
     */
    public void hideSDKMenu(boolean isOpenSensor) {
        try {
            // Before any showSDKMenu call there is no activity, so nothing is hidden and no shake
            // listener is started.
            if (mActivity == null) {
                return;
            }

            // Only the visibility change is posted to the UI thread; the sensor setup below runs
            // at once on the calling thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMenuView != null
                            && mMenuView.getVisibility() != View.GONE) {
                        mMenuView.setVisibility(View.GONE);
                    }
                }
            });
            // 开启摇一摇功能（手机晃动显示悬浮按钮功能）
            if (isOpenSensor) {
                // The listener is created once, from the activity stored at that moment; later
                // calls only start it again.
                if (mSensorEventListener == null) {
                    mSensorEventListener = SensorEventListener.getInstance(mActivity)
                            .setOnShakeListener(new SensorEventListener.OnShakeListener() {
                                @Override
                                public void onShake() {
                                    // Stopping first means one shake re-shows the ball once; the
                                    // next hide with isOpenSensor starts the listener again.
                                    mSensorEventListener.stop();
                                    OFloatMenuManager.getInstance().showSDKMenu(mActivity, mLocation);
                                }
                            });
                }
                mSensorEventListener.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HCSDK >>>>", "hideSDKMenu() Exception: " + e.getMessage());
        }
    }
}
