/*
 * Checks DBInterface's settings store under Robolectric. It saves, overwrites, reads back and
 * wipes named settings, starting each test from a freshly emptied database.
 */
package com.valledex;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest
{
    DBInterface DB;

    @Before
    public void EmptySettings()
    {
        DB = new DBInterface();
        // Each test starts from an empty Settings table, so saves from earlier tests cannot leak
        // in.
        DB.RecreateDatabase();
    }

    @Test
    public void SetSettingInsertsThenUpdatesTheOneRowOfThatName()
    {
        DB.SetSetting("Other", "kept");
        // The apostrophes check that quoted text round-trips unchanged.
        DB.SetSetting("Brewer", "O'Brien");
        assertEquals("O'Brien", DB.GetSetting("Brewer"));

        DB.SetSetting("Brewer", "Brewer's friend");
        assertEquals("Brewer's friend", DB.GetSetting("Brewer"));
        assertEquals("kept", DB.GetSetting("Other"));
        // Reads the static connection directly to prove the second save replaced the row instead
        // of adding another.
        Cursor rows = DBInterface.db.rawQuery("SELECT COUNT(*) FROM Settings WHERE SettingName = ?", new String[]{"Brewer"});
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
    }

    @Test
    public void NeverSavedOrWipedSettingIsNull()
    {
        assertNull(DB.GetSetting("Never"));
        DB.SetSetting("CalibrationTemp", "60");
        DB.RecreateDatabase();
        assertNull(DB.GetSetting("CalibrationTemp"));
    }
}
