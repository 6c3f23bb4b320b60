/*
 * Drives OSDK.pay through the billing stub and the rule's account server, then checks what each
 * side ends with: the game's callbacks recorded in sdk.calls, the requests the server logged, the
 * unfinished orders Utils keeps on the device, and the purchases the billing stub still counts as
 * owned. A purchase goes through only after BillingClient.approveNextPurchase, so tests without
 * that call see a cancel. The failed-delivery tests point the send_pay_success host at "down" and
 * let pay fail. They then restore the host and let onResume or handlerPaySuccessOrder resend the
 * stored order.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Resets the SDK's static state and the billing stub's products and purchases before each
     * test, and waits out the SDK's thread pool after it.
     */
    @Rule
    public SdkRule sdk = new SdkRule();
    /**
     * The same role goes with every pay call; the tests vary only the params map.
     */
    private final RoleModel role = new RoleModel.Builder().setRoleid("r1").setServerid("s1").build();

    /**
     * Pay params with just a product id and a fixed amount of "199";
     * storedOrderIsResentByHandlerPaySuccessOrder also posts this map as the body of its order
     * request.
     */
    private static HashMap<String, String> product(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", id);
        params.put("amount", "199");
        return params;
    }

    /**
     * Registers gem1 with the billing stub at 990000 micros, the number
     * productQueryAnswersAndFails expects back. The rule clears the stub's products before each
     * test, so every test that buys gem1 adds it again.
     */
    private static void addGem() {
        BillingClient.addProduct(new SkuDetails("gem1", "$0.99", 990000, "USD", "Gem", "A gem"));
    }

    @Test
    public void payWithoutProductIdFails() {
        sdk.loginGuest();
        OSDK.getInstance().pay(sdk.activity, role, new HashMap<>());
        assertEquals("payFailed Payment failed: no product id passed in", sdk.awaitCall("pay"));
        // No order request reached the server, so the missing product_id stops pay before an order
        // is created.
        assertFalse(sdk.requested("order"));
    }

    @Test
    public void unpaidPurchaseIsCancelledOrFailsAndStoresNothing() {
        addGem();
        sdk.loginGuest();
        // approveNextPurchase was not called, so the billing stub answers USER_CANCELED and the
        // game receives payCancel.
        OSDK.getInstance().pay(sdk.activity, role, product("gem1"));
        assertEquals("payCancel", sdk.awaitCall("pay"));
        // unknown was never added to the billing stub, so this second attempt ends in a payFailed
        // callback.
        OSDK.getInstance().pay(sdk.activity, role, product("unknown"));
        // Waits by count because calls.get(1) is read next; awaitCall("pay") would already match
        // the earlier payCancel.
        SdkRule.await(() -> sdk.calls.size() == 2);
        assertTrue(sdk.calls.get(1).startsWith("payFailed"));
        // Neither attempt left an unfinished order stored or sent a googleNotify request.
        assertTrue(Utils.getInstance().getOrderInfoList(sdk.activity).isEmpty());
        assertFalse(sdk.requested("third/googleNotify"));
    }

    @Test
    public void paidPurchaseReachesServerAndGameAndIsConsumed() {
        addGem();
        // Lets only the next billing flow buy; the stub clears the flag when it makes the
        // purchase.
        BillingClient.approveNextPurchase();
        sdk.loginGuest();
        OSDK.getInstance().pay(sdk.activity, role, product("gem1"));
        assertEquals("pay gem1", sdk.awaitCall("pay"));
        assertTrue(sdk.requested("third/googleNotify"));
        assertTrue(Utils.getInstance().getOrderInfoList(sdk.activity).isEmpty());
        // The analytics object's events list must hold all three purchase events after this single
        // paid purchase.
        assertTrue(FirebaseAnalytics.getInstance(null).events.containsAll(Arrays.asList("purchase", "first_purchase", "purchase_day1")));
        // Consuming the purchase may finish after the pay callback, so the owned count is polled
        // until it reaches zero.
        SdkRule.await(PayTest::ownsNothing);
    }

    /**
     * Counts what the billing stub still owns. The query answer is posted to the main looper, so
     * the looper is idled before owned.get(0) is read. A new client sees the same purchases
     * because the stub keeps them in static fields.
     */
    private static boolean ownsNothing() {
        List<Integer> owned = new ArrayList<>();
        new BillingClient(null, null).queryPurchasesAsync(p -> owned.add(p.size()));
        shadowOf(Looper.getMainLooper()).idle();
        return owned.get(0) == 0;
    }

    @Test
    public void purchaseTakenLateOrBeforeIsConsumedAndPaidOnce() throws Exception {
        addGem();
        sdk.loginGuest();
        // The app model's host map decides where the send_pay_success request goes. "down" makes
        // delivery of the paid order fail, and putting back third/googleNotify restores it.
        Map<String, String> hosts = HCUtils.getAppModel().getHosts();
        hosts.put("send_pay_success", "down");
        BillingClient.approveNextPurchase();
        OSDK.getInstance().pay(sdk.activity, role, product("gem1"));
        // Billing took the payment but delivery failed, so the game gets payFailed while the order
        // stays stored on the device.
        sdk.awaitCall("payFailed");
        hosts.put("send_pay_success", "third/googleNotify");
        // The server takes the order, but its answer is lost: the resend is a repeat.
        String order = Utils.getInstance().getOrderInfoList(sdk.activity).values().iterator().next();
        // The stored JSON is parsed into a map and posted synchronously, so the server already
        // holds this order when onResume resends it.
        HCNetWorkUtils.getInstance().postSync("send_pay_success", (Map) JSON.parseObject(order));
        // onResume makes the SDK retry its stored order; the wait below passes once that order is
        // removed and the purchase consumed.
        OSDK.getInstance().onResume(sdk.activity);
        SdkRule.await(() -> Utils.getInstance().getOrderInfoList(sdk.activity).isEmpty() && ownsNothing());

        // The server is reached again only long after: handlerPaySuccessOrder delivers it.
        hosts.put("send_pay_success", "down");
        BillingClient.approveNextPurchase();
        OSDK.getInstance().pay(sdk.activity, role, product("gem1"));
        SdkRule.await(() -> sdk.calls.size() == 2);
        // Advances the main looper by 11 simulated seconds while the host is still down, so any
        // task the SDK posts with a delay in that span runs against the failing host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        hosts.put("send_pay_success", "third/googleNotify");
        OSDK.getInstance().handlerPaySuccessOrder();
        sdk.awaitCall("pay gem1");
        // A third purchase of gem1 can succeed only if the second was consumed, because the stub
        // answers ITEM_ALREADY_OWNED while a gem1 purchase is still owned.
        BillingClient.approveNextPurchase();
        OSDK.getInstance().pay(sdk.activity, role, product("gem1"));
        SdkRule.await(() -> sdk.calls.size() == 4);
        assertEquals("pay gem1", sdk.calls.get(3));
        // Expected calls are payFailed, payFailed, pay gem1, pay gem1. Had the onResume resend of
        // the repeated order reached the game, index 1 would be a pay callback and this check
        // would fail.
        assertTrue(sdk.calls.get(1).startsWith("payFailed"));
        assertTrue(Utils.getInstance().getOrderInfoList(sdk.activity).isEmpty());
    }

    @Test
    public void storedOrderIsResentByHandlerPaySuccessOrder() throws Exception {
        sdk.loginGuest();
        HashMap<String, String> order = product("gem1");
        // Creates the order on the server first, so the stored order carries an out_trade_no the
        // server knows; no billing flow runs in this test.
        order.put("out_trade_no", HCNetWorkUtils.getInstance().postSync("order", order).getString("out_trade_no"));
        order.put("purchase_token", "token-1");
        // Stored under its out_trade_no, the same key the resend removes once the server accepts
        // it.
        Utils.getInstance().addOrderInfo(sdk.activity, order.get("out_trade_no"), order);
        OSDK.getInstance().handlerPaySuccessOrder();
        assertEquals("pay gem1", sdk.awaitCall("pay"));
        assertTrue(Utils.getInstance().getOrderInfoList(sdk.activity).isEmpty());
    }

    @Test
    public void productQueryAnswersAndFails() {
        addGem();
        // Only onCreate runs, since querying product details needs no login here.
        sdk.start();
        List<String> results = new ArrayList<>();
        HCOSkuDetailsCallBack callBack = new HCOSkuDetailsCallBack() {
            public void onSkuDetailsResponse(List<OSkuDetails> list) {
                // Records the first product's id, its micros and the list size, e.g. "gem1 990000
                // 1" when one of the requested products exists.
                results.add(list.get(0).getProductId() + " " + list.get(0).getPrice_amount_micros() + " " + list.size());
            }

            public void onSkuDetailsFailed(String msg) {
                results.add(msg);
            }
        };
        // The stub returns only known products, so asking for gem1 and gem9 gives a one-item list.
        OSDK.getInstance().querySkuListDetails(Arrays.asList("gem1", "gem9"), callBack);
        // With only unknown products, the stub answers OK with an empty list, which the SDK
        // reports as a failure naming the requested list.
        OSDK.getInstance().querySkuListDetails(Collections.singletonList("gem9"), callBack);
        // An empty list gets DEVELOPER_ERROR, 5, from the stub, which the SDK reports as "query
        // sku error: 5".
        OSDK.getInstance().querySkuListDetails(new ArrayList<>(), callBack);
        SdkRule.await(() -> results.size() == 3);
        // The answers must arrive in call order; the stub posts each one to the main looper in
        // turn.
        assertEquals("[gem1 990000 1, no product: [gem9], query sku error: 5]", results.toString());
    }
}
