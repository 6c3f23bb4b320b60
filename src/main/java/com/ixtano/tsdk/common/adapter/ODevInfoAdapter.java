/*
 * Turns a list of keys into white, padded TextView rows of "key: value" for a developer info
 * screen. Whether a row reads from the config map or the account map depends on whether the
 * current type equals the first menu entry. The two-argument notifyDataSetChanged swaps the rows
 * and the type together.
 */
package com.ixtano.tsdk.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：开发者信息. Rows are the keys of the config or account map of the shown type; a long
 * press hands back the config value, or the account's openid.
 */
public class ODevInfoAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final String[] mMenuData;
    private final List<Object> mData = new ArrayList<>();
    private final HashMap<String, String> mCommonParams, mAccountParams;
    private final ODevInfoItemClickListener mListener;
    private String mType;

    public ODevInfoAdapter(Activity activity, String[] menuData, List<String> data, HashMap<String, String> commonParams,
                           HashMap<String, String> accountParams, ODevInfoItemClickListener listener) {
        mActivity = activity;
        mMenuData = menuData;
        // The caller's list is copied, so later changes to it do not show here.
        mData.addAll(data);
        mCommonParams = commonParams;
        mAccountParams = accountParams;
        mListener = listener;
        // Starts on the first menu entry, so the first rows are read as config keys.
        mType = menuData[0];
    }

    public void notifyDataSetChanged(List<Object> data, String type) {
        mData.clear();
        mData.addAll(data);
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView, and its text and long-press listener are set
        // again on every bind.
        TextView view = convertView == null ? new TextView(mActivity) : (TextView) convertView;
        // Rows of any type are used in string form, so items that are not Strings still work as
        // keys.
        String key = String.valueOf(mData.get(position));
        boolean isConfig = mType.equals(mMenuData[0]);
        // A key missing from the chosen map shows as "key: null".
        String value = isConfig ? mCommonParams.get(key) : mAccountParams.get(key);
        // The type is captured now, so a later type switch does not change what an already bound
        // row reports.
        String type = mType;
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(Color.WHITE);
        view.setText(key + ": " + value);
        view.setOnLongClickListener(v -> {
            mListener.onItemLongClickListener(isConfig ? value : key, type, position);
            return true;
        });
        return view;
    }
}
