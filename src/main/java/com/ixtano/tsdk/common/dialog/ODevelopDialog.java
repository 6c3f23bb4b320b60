/*
 * Builds a full-screen, left-aligned developer panel dialog with a three-entry menu. Picking
 * "config" lists the keys of the common parameters, and a long press on one copies it to the
 * clipboard. Picking "account" lists the stored open IDs, and a long press asks to delete that one
 * account. The third entry asks to delete all accounts. The menu handler, the info adapter and
 * both delete paths share mInfoData, mOpenIds and the two parameter maps, which are filled once in
 * onCreate.
 */
package com.ixtano.tsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SystemUiUtils;
import com.ixtano.tsdk.common.adapter.ODevInfoAdapter;
import com.ixtano.tsdk.common.adapter.ODevMenuAdapter;
import com.ixtano.tsdk.common.callback.ODevInfoItemClickListener;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.text.SOTextUtils;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ODevelopDialog extends Dialog {
    private Activity mActivity;
    private ListView mMenuListView;
    private ListView mInfoListView;
    private RelativeLayout mInfoView;
    private ImageButton mInfoBack;
    /**
     * Order matters here: the menu switch uses the list position, and each label is also the type
     * string passed to the info adapter and compared in the long-click handler.
     */
    private String[] mMenuData = {"config", "account", "delete all account"};
    /**
     * Backing list handed to the info adapter on each menu pick; it holds config keys or open IDs
     * depending on the last pick.
     */
    private List<Object> mInfoData = new ArrayList<>();
    /**
     * Open IDs in the order of the user model list; single deletes and delete-all keep it in step
     * with that list.
     */
    private List<String> mOpenIds = new ArrayList<>();
    private HashMap<String, String> mCommonParams = new HashMap<>();
    /**
     * Maps each open ID to one readable line describing that account.
     */
    private HashMap<String, String> mAccountParams = new HashMap<>();
    private View mDevOutSide;
    private ODevMenuAdapter mODevMenuAdapter;
    private ODevInfoAdapter mODevInfoAdapter;
    private HCDialog mDeleteAccountDialog;

    public ODevelopDialog(Activity context) {
        // The style is resolved by name at runtime, so it must exist in the host app's resources.
        super(context, SOCommonUtil.getRes4Sty(context, "OSDKDialog"));
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_menu"));

        // The info adapter receives references to the two maps, so initData fills them before
        // rendering; the menu handler touches mInfoView and mODevInfoAdapter only on a click,
        // after initInfoView has set them.
        initMenuView();
        initData();
        initInfoView();
        initWindows();
    }

    private void initInfoView() {
        try {
            mInfoView = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_info_layout"));
            mInfoBack = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_config_back"));
            mInfoListView = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_config_listview"));
            // Starts empty; real rows reach the adapter later through notifyDataSetChanged when a
            // menu entry is picked.
            ArrayList<String> viewData = new ArrayList<>();

            mODevInfoAdapter = new ODevInfoAdapter(mActivity, mMenuData, viewData, mCommonParams, mAccountParams, new ODevInfoItemClickListener() {
                @Override
                public void onItemLongClickListener(String returnData, String type, int position) {
                    // type is the menu label the adapter was last given. A config row copies its
                    // text, an account row opens the single-delete prompt, and any other type does
                    // nothing.
                    if (type.equals(mMenuData[0])) {
                        SOToastUtil.showShort("copy item success");
                        SOTextUtils.getInstance().putTextIntoClip(mActivity, returnData);
                    } else if (type.equals(mMenuData[1])) {
                        Log.d("HCSDK >>>>", "info: " + returnData);
                        deleteOnlyOverseaAccount(returnData);
                    }
                }
            });
            mInfoListView.setAdapter(mODevInfoAdapter);

            mInfoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides only the info panel to return to the menu; its rows stay until the
                    // next menu pick replaces them.
                    mInfoView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call appends every open ID to mOpenIds again, while map entries with the same key are
     * overwritten instead of duplicated.
     */
    public void initData() {
        try {
            mCommonParams.putAll(HCUtils.getCommonParams(mActivity));
            // Put after putAll, so this fixed value replaces any "api" entry from the common
            // parameters.
            mCommonParams.put("api", "https://api.devsample.example/v1/");
            mCommonParams.put("app_id", HCUtils.getAppID());

            // If two models share an open ID, both are added to mOpenIds, but the map keeps only
            // the later model's line.
            for (UserModel model : HCUtils.getUserModelList()) {
                mOpenIds.add(model.getOpenid());
                mAccountParams.put(model.getOpenid(), "userName: " + model.getUsername() + " , password: "
                        + model.getPassword() + " , accountType: " + model.getAccount_type() + " , bindAccountType: "
                        + model.getBind_account_type());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMenuView() {
        try {
            mMenuListView = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_listview"));
            mDevOutSide = findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_outside"));
            mODevMenuAdapter = new ODevMenuAdapter(mActivity, mMenuData);
            mMenuListView.setAdapter(mODevMenuAdapter);

            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Cleared for every position, so each pick shows only its own items.
                    mInfoData.clear();
                    switch (position) {
                        case 0:
                            // Keys come from a HashMap, so their display order is not defined.
                            mInfoData.addAll(Arrays.asList(mCommonParams.keySet().toArray()));
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData, mMenuData[0]);
                            break;
                        case 1:
                            mInfoData.addAll(mOpenIds);
                            mInfoView.setVisibility(View.VISIBLE);
                            mODevInfoAdapter.notifyDataSetChanged(mInfoData, mMenuData[1]);
                            break;
                        case 2:
                            deleteOverseaAccount();
                            break;
                    }
                }
            });

            // A tap on the outside area closes the whole dialog, not just the info panel.
            mDevOutSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * info is the open ID from the long-pressed account row; nothing changes unless the user
     * confirms.
     */
    private void deleteOnlyOverseaAccount(String info) {
        try {
            HCDialog dialog = new HCDialog.Builder(mActivity).setTitle("prompt").setMessage("Do you want to clear the account?").setCancel("no").setConfirm("yes").setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removing through the iterator lets the live list shrink during the loop.
                    // Every model with a matching open ID is removed, not just the first, and each
                    // one removes one matching entry from mOpenIds.
                    Iterator<UserModel> iterator = HCUtils.getUserModelList().iterator();
                    UserModel guestModel = Utils.getInstance().getGuestAccount();
                    while (iterator.hasNext()) {
                        UserModel userModel = iterator.next();
                        if (info.equals(userModel.getOpenid())) {
                            iterator.remove();
                            mOpenIds.remove(userModel.getOpenid());
                        }
                        // If the deleted account is the current guest account, the guest reference
                        // is also cleared.
                        if (info.equals(userModel.getOpenid()) && guestModel != null && guestModel.getOpenid().equals(userModel.getOpenid())) {
                            Utils.getInstance().setGuestAccount(null);
                        }
                    }
                    // Persists only after the in-memory list has been trimmed.
                    Utils.getInstance().saveDevOverseaAccount(mActivity);
                    // info is a String, so this removes the first equal element instead of
                    // removing by index.
                    mInfoData.remove(info);
                    mODevInfoAdapter.notifyDataSetChanged(mInfoData, mMenuData[1]);

                    SOToastUtil.showLong("delete the account success");
                    dialog.dismiss();
                }
            }).create();

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void deleteOverseaAccount() {
        try {
            // Built on the first pick only; later picks show the same instance again.
            if (mDeleteAccountDialog == null)
                mDeleteAccountDialog = new HCDialog.Builder(mActivity).setTitle("prompt").setMessage("Do you want to clear all accounts?").setCancel("no").setConfirm("yes").setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the persisted accounts first, then the in-memory model list, the
                        // guest reference and the local open ID list.
                        Utils.getInstance().removeAllOverseaAccount(mActivity);
                        HCUtils.getUserModelList().clear();
                        Utils.getInstance().setGuestAccount(null);
                        mOpenIds.clear();

                        SOToastUtil.showLong("delete success");
                        dialog.dismiss();
                    }
                }).create();

            mDeleteAccountDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWindows() {
        getWindow().setWindowAnimations(SOCommonUtil.getRes4Sty(mActivity, "OSDK_animation"));
        // Together with the left gravity, the window fills the screen from the left edge; a dim
        // amount of 0 leaves the activity behind undarkened.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0);
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window is shown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            // Make the window not focusable before showing it
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            super.show();
        } catch (Exception e) {
            // Any failure while showing is logged, not rethrown, so the dialog simply does not
            // appear.
            Log.d("HCSDK >>>>", "show ODevelopDialog " + e.getMessage());
        }
    }
}
