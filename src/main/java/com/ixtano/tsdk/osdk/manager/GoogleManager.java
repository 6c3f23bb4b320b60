/*
 * Signs players in with Google and runs Google Play purchases for the game. Sign-in goes through
 * ThirdLogin like the other providers. A purchase that was just made, or one found unconsumed by
 * queryPurchase, is sent to the server through OSDK.sendPaySuccess and parked in mSending. When
 * the stored unfinished orders change, the preference listener runs consumeSent, which consumes
 * each parked purchase whose out trade number is no longer stored. The billing client is built
 * lazily by client() and dropped by googlePayDestroy, so the next call builds a fresh one.
 */
package com.ixtano.tsdk.osdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SharedPreferencesUtil;
import com.ixtano.tsdk.common.callback.ONetWorkCallBack;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：Google 登录与支付
 */
public class GoogleManager {
    private static final GoogleManager mInstance = new GoogleManager();
    // 已发给服务器、待消耗的购买, by purchase token
    private final Map<String, Purchase> mSending = new HashMap<>();
    // The stored unfinished orders have changed: an order may have reached the server.
    private final SharedPreferences.OnSharedPreferenceChangeListener mOrderListener = (sp, key) -> consumeSent();
    private Activity mActivity;
    private BillingClient mBillingClient;

    public static GoogleManager getInstance() {
        return mInstance;
    }

    public void initGoogleLogin(Activity activity) {
        mActivity = activity;
    }

    public void googleLogin(boolean isBind, ONetWorkCallBack callBack) {
        // Signs in with the configured web client id; a null account is handled as a cancel.
        GoogleSignInAccount account = GoogleSignIn.signIn(mActivity, HCUtils.getGoogle_web_client_id());
        if (account == null) {
            ThirdLogin.cancel(mActivity, callBack);
        } else {
            login(account, isBind, callBack);
        }
    }

    /**
     * Logs in with a saved sign-in; false when there is none.
     */
    public boolean checkGoogleAccessToken(boolean isBind) {
        // With a last signed-in account the server login starts with no callback, so its result
        // does not come back through this method.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        if (account != null) {
            login(account, isBind, null);
        }
        return account != null;
    }

    private void login(GoogleSignInAccount account, boolean isBind, ONetWorkCallBack callBack) {
        ThirdLogin.login(mActivity, "google", account.getId(), account.getEmail(), account.getDisplayName(), account.getIdToken(), isBind, callBack);
    }

    public void googleLogOut() {
        GoogleSignIn.signOut(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Built on first use with the activity HCUtils holds at that moment, not mActivity; this
     * client and its purchase listener then serve every later pay and query call until
     * googlePayDestroy.
     */
    private BillingClient client() {
        if (mBillingClient == null) {
            mBillingClient = new BillingClient(HCUtils.getActivity(), (responseCode, purchases) -> {
                // Each returned purchase is sent as a new order (isQueryOrder false); a user
                // cancel goes to OSDK as a cancel and any other code as a failure that carries the
                // code.
                if (responseCode == BillingClient.OK) {
                    for (Purchase purchase : purchases) {
                        sendPurchase(purchase, false);
                    }
                } else if (responseCode == BillingClient.USER_CANCELED) {
                    OSDK.getInstance().payCancel();
                } else {
                    OSDK.getInstance().payFailure("google pay error: " + responseCode);
                }
            });
        }
        return mBillingClient;
    }

    public void googlePay(String productId, String outTradeNo) {
        client().launchBillingFlow(HCUtils.getActivity(), productId, outTradeNo);
    }

    /**
     * Purchases not yet consumed are sent to the server again; one that it took before is
     * answered as a repeat.
     */
    public void queryPurchase() {
        // Purchases found here are flagged isQueryOrder true, unlike those from the purchase
        // listener.
        client().queryPurchasesAsync(purchases -> {
            for (Purchase purchase : purchases) {
                sendPurchase(purchase, true);
            }
        });
    }

    /**
     * The purchase is consumed once the server has it, that is once its order has left the
     * stored unfinished orders, whichever request took it there.
     */
    private void sendPurchase(Purchase purchase, boolean isQueryOrder) {
        String outTradeNo = purchase.getObfuscatedAccountId();
        HashMap<String, String> map = new HashMap<>();
        map.put("out_trade_no", outTradeNo);
        map.put("product_id", purchase.getSku());
        map.put("order_id", purchase.getOrderId());
        map.put("purchase_token", purchase.getPurchaseToken());
        // Keyed by purchase token, so a purchase sent twice, once from the listener and again from
        // queryPurchase, is held only once.
        mSending.put(purchase.getPurchaseToken(), purchase);
        // The listener is registered before the send, because the stored-order change that marks
        // the order as received may follow it.
        SharedPreferencesUtil.getInstance(HCUtils.getActivity()).registerOnSharedPreferenceChangeListener(mOrderListener);
        OSDK.getInstance().sendPaySuccess(HCUtils.getActivity(), map, outTradeNo, isQueryOrder);
    }

    private void consumeSent() {
        // The keys are the out trade numbers of orders still stored as unfinished.
        Set<String> stored = Utils.getInstance().getOrderInfoList(HCUtils.getActivity()).keySet();
        // removeIf consumes and forgets each purchase whose order is gone: with stored keys {A}
        // and parked purchases for A and B, B is consumed and dropped, and A waits for a later
        // change.
        mSending.values().removeIf(purchase -> {
            boolean sent = !stored.contains(purchase.getObfuscatedAccountId());
            if (sent) {
                client().consumeAsync(purchase.getPurchaseToken());
            }
            return sent;
        });
    }

    /**
     * Details come back through OSDK.querySkuDetailsResponse, failures through
     * querySkuDetailsFailed.
     */
    public void querySkuListDetails(List<String> productIds, HCOSkuDetailsCallBack callBack) {
        // An OK code with an empty list still counts as a failure and names the requested ids, for
        // example "no product: [gem_1]".
        client().querySkuDetailsAsync(productIds, (responseCode, skuDetailsList) -> {
            if (responseCode != BillingClient.OK) {
                OSDK.getInstance().querySkuDetailsFailed("query sku error: " + responseCode);
            } else if (skuDetailsList.isEmpty()) {
                OSDK.getInstance().querySkuDetailsFailed("no product: " + productIds);
            } else {
                OSDK.getInstance().querySkuDetailsResponse(skuDetailsList);
            }
        });
    }

    public void googlePayDestroy() {
        // Ending the connection and nulling the field makes client() build a new client; purchases
        // still parked in mSending stay there.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
