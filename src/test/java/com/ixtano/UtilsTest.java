/*
 * Checks Utils's device storage without SdkRule: the saved account list and how it merges with the
 * in-memory HCUtils list, the account file chosen by package name, and the unfinished-order store.
 * It also covers the day numbers that trigger reports and a ConfigModel parcel round trip. No rule
 * resets static state here, so tests that use the HCUtils user list clear it first.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;

import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.file.SOFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * A fresh activity per test, since JUnit makes a new instance of the class for each one.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final Utils utils = Utils.getInstance();

    private static UserModel user(String openid) {
        UserModel user = new UserModel();
        user.setOpenid(openid);
        user.setAccount_type("guest");
        return user;
    }

    /**
     * Openids in list order, with null entries shown as null, e.g. "[null, a, a, b]".
     */
    private static String openids() {
        List<String> ids = new ArrayList<>();
        HCUtils.getUserModelList().forEach(u -> ids.add(u == null ? null : u.getOpenid()));
        return ids.toString();
    }

    @Test
    public void savedAccountsKeepCurrentFirstOnceAndDeleteAll() throws Exception {
        HCUtils.getUserModelList().clear();
        Collections.addAll(HCUtils.getUserModelList(), user("a"), user("b"), user("c"));
        HCUtils.setUserModel(user("b"));
        utils.saveOverseaUserEntityList(activity);
        HCUtils.setUserModel(null);
        // The list [a, b, c], saved with b as current user, is left as [b, c, a]: b comes first,
        // and only once.
        assertEquals("[b, c, a]", openids());

        HCUtils.getUserModelList().clear();
        HCUtils.getUserModelList().add(user("c"));
        // Loading into [c] keeps c first and adds the stored b and a, but not the stored c a
        // second time.
        utils.loadUserList(activity);
        assertEquals("[c, b, a]", openids());
        File file = new File(SOFileUtil.obtainFilePath(activity, "sysgem", "qq_tw_acc.info"));
        // The account file sits in the sysgem folder and begins with the prefix the saver writes.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("log_msg:[v1]"));

        // Deleting all accounts removes the file, so a later load adds nothing.
        utils.removeAllOverseaAccount(activity);
        assertFalse(file.exists());
        HCUtils.getUserModelList().clear();
        utils.loadUserList(activity);
        assertEquals("[]", openids());
    }

    /**
     * Reports name as its package, or the real package while name is null, so one activity can
     * pose as several package names.
     */
    public static class PackageActivity extends Activity {
        String name;

        @Override
        public String getPackageName() {
            return name == null ? super.getPackageName() : name;
        }
    }

    @Test
    public void packageBuildsDeleteTheirOwnAccountFile() {
        PackageActivity build = Robolectric.setupActivity(PackageActivity.class);
        // Each pair is a package name and the account file saved for it; saving and then deleting
        // all must create and then remove that very file.
        for (String[] p : new String[][]{{"com.xipu.cwqmx.tg", "qq_o_acc.info"}, {"com.xipu.os.cwqmx.ko", "qq_os_acc.info"}}) {
            build.name = p[0];
            utils.saveDevOverseaAccount(build);
            File file = new File(SOFileUtil.obtainFilePath(build, "sysgem", p[1]));
            assertTrue(file.exists());
            utils.removeAllOverseaAccount(build);
            assertFalse(file.exists());
        }
    }

    @Test
    public void accountMergesKeepStoredBesideNullAndRepeatedEntries() {
        HCUtils.getUserModelList().clear();
        Collections.addAll(HCUtils.getUserModelList(), user("a"), user("b"));
        utils.saveDevOverseaAccount(activity);
        HCUtils.getUserModelList().clear();
        // Memory holds a null and a repeated a, while the stored list is [a, b].
        Collections.addAll(HCUtils.getUserModelList(), null, user("a"), user("a"));
        utils.loadUserList(activity);
        // Loading keeps memory's entries as they are, null and repeat included, and adds only b,
        // the stored entry memory lacks.
        assertEquals("[null, a, a, b]", openids());
        HCUtils.getUserModelList().clear();
        utils.loadUserList(activity);
        // A load into an empty list gives the same four entries, so the first load wrote the
        // merged list back to storage.
        assertEquals("[null, a, a, b]", openids());

        List<UserModel> incoming = new ArrayList<>(Collections.singletonList(user("a")));
        // setUserModelList empties the list it is given.
        utils.setUserModelList(incoming);
        assertTrue(incoming.isEmpty());
    }

    @Test
    public void unfinishedOrdersAreAddedListedAndRemoved() {
        HashMap<String, String> order = new HashMap<>();
        order.put("product_id", "gem1");
        utils.addOrderInfo(activity, "o1", order);
        // Orders are keyed by id, so the same map under two ids makes two entries.
        utils.addOrderInfo(activity, "o2", order);
        assertEquals(2, utils.getOrderInfoList(activity).size());
        // Each value is a string holding the order's fields, here including the product id.
        assertTrue(utils.getOrderInfoList(activity).get("o1").contains("gem1"));
        utils.removeOrderInfo(activity, "o1");
        assertEquals(Collections.singleton("o2"), utils.getOrderInfoList(activity).keySet());
        // A null context gives an empty map instead of throwing.
        assertTrue(utils.getOrderInfoList(null).isEmpty());
    }

    @Test
    public void dayRulesOfRetentionRecallAndPayReports() {
        for (int day = 0; day <= 30; day++) {
            // Expected days over 0 to 30 are 1, 2, 6, 14 and 29 for next-day reports, 6, 13 and 29
            // for recall, and 0, 6 and 29 for pay. The day is part of each message, so a failure
            // names it.
            assertEquals("next " + day, day == 1 || day == 2 || day == 6 || day == 14 || day == 29, utils.isNextDayReport(day));
            assertEquals("recall " + day, day == 6 || day == 13 || day == 29, utils.isRecallReport(day));
            assertEquals("pay " + day, day == 0 || day == 6 || day == 29, utils.isNextDayPayReport(day));
        }
    }

    @Test
    public void configModelParcelRoundTripKeepsWrittenFields() {
        ConfigModel config = new ConfigModel();
        config.setPassword_url("p");
        config.setHeartbeat_url("h");
        config.setStatusInterval(30);
        config.setService_url("s");
        config.setBefore_service_url("b");
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        ConfigModel copy = ConfigModel.CREATOR.createFromParcel(parcel);
        assertEquals("p h 30 s b", copy.getPassword_url() + " " + copy.getHeartbeat_url() + " " + copy.getStatusInterval()
                + " " + copy.getService_url() + " " + copy.getBefore_service_url());
        // The quit model was never set, so it comes back null.
        assertNull(copy.getQuitModel());
    }
}
