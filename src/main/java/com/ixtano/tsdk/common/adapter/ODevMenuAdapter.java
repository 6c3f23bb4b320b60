/*
 * Lists each menu string as a white, padded TextView, reusing the row view the list passes back.
 * getItem returns the string, and the id is its position.
 */
package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 描述：开发者菜单
 */
public class ODevMenuAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final String[] mMenuData;

    public ODevMenuAdapter(Activity activity, String[] menuData) {
        mActivity = activity;
        mMenuData = menuData;
    }

    @Override
    public int getCount() {
        // The array is shared, not copied, so its length and entries are read fresh on each call.
        return mMenuData.length;
    }

    @Override
    public Object getItem(int position) {
        return mMenuData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView == null ? new TextView(mActivity) : (TextView) convertView;
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(Color.WHITE);
        view.setText(mMenuData[position]);
        return view;
    }
}
