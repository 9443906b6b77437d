/*
 * Checks DBHelper's stores one at a time on the Robolectric application: the five unit settings,
 * Weather Underground stations keyed by station ID, Ecowitt devices keyed by MAC, the Ecowitt
 * account list and the first-run flag. Each test opens its own helper in open().
 */
package com.drasaria.newnettool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.drasaria.newnettool.WH_type.Eco_Macandname;
import com.drasaria.newnettool.WH_type.Wu_IDandKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void open() {
        db = new DBHelper(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    @Test
    public void unitsAreWrittenAndReadBackInOrder() {
        assertArrayEquals(new int[]{0, 0, 1, 0, 2}, db.readUnit());
        db.writeUnit(new int[]{1, 2, 3, 1, 0});
        // A second writeUnit replaces the first, so readUnit gives the latest array and not the
        // first one written.
        db.writeUnit(new int[]{1, 1, 3, 1, 0});
        assertArrayEquals(new int[]{1, 1, 3, 1, 0}, db.readUnit());
    }

    @Test
    public void wuStationIsAddedListedUpdatedAndDeleted() {
        db.addWusid("KSTATION1", "key1");
        db.addWusid("KSTATION2", "key2");
        // Adding a station ID that is already stored updates its key instead of adding a row, so
        // the list keeps two entries with KSTATION1 still first.
        db.addWusid("KSTATION1", "key3");
        List<Wu_IDandKey> list = db.WusidList();
        assertEquals(2, list.size());
        assertEquals("KSTATION1", list.get(0).Wu_sid);
        assertEquals("key3", list.get(0).Wu_key);
        db.deleteWusid("KSTATION1");
        list = db.WusidList();
        assertEquals(1, list.size());
        assertEquals("KSTATION2", list.get(0).Wu_sid);
    }

    @Test
    public void ecowittDeviceIsAddedFoundAndUpdatedByStage() {
        assertNull(db.selectEcomac("AA:BB:CC:DD:EE:FF", 0));
        db.addEcomac("AA:BB:CC:DD:EE:FF", "GW1000A", "auth1", "0", 0);
        assertEquals("auth1", db.selectEcomac("AA:BB:CC:DD:EE:FF", 0));
        // The second argument picks the column: 0 returns the authorization, 1 the stage.
        assertEquals("0", db.selectEcomac("AA:BB:CC:DD:EE:FF", 1));
        // Adding a known MAC with the last argument 1 updates stage and authorization but keeps
        // the stored name, so GW1000A survives the empty name.
        db.addEcomac("AA:BB:CC:DD:EE:FF", "", "auth2", "99", 1);
        List<Eco_Macandname> list = db.EcomacList();
        assertEquals(1, list.size());
        assertEquals("GW1000A", list.get(0).Eco_name);
        assertEquals("99", list.get(0).Eco_stage);
        assertEquals("auth2", list.get(0).Eco_auth);
        db.deleteEcomac("AA:BB:CC:DD:EE:FF");
        assertEquals(0, db.EcomacList().size());
    }

    @Test
    public void everyStoredEcowittAccountIsRead() {
        for (int i = 1; i <= 10; i++) db.writeEcouser("user" + i + "@example.com");
        // readEcouser returns the count as text at index 0 and the accounts from index 1, so ten
        // writes put user10 at index 10.
        String[] user = db.readEcouser();
        assertEquals("10", user[0]);
        assertEquals("user10@example.com", user[10]);
    }

    @Test
    public void firstRunFlagStartsAtZero() {
        assertEquals(0, db.readisfir());
        db.updateisfir(2);
        assertEquals(2, db.readisfir());
    }
}
