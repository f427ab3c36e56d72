/*
 * Drives MainActivity through Robolectric as a user would: typing readings, pressing Calculate and
 * choosing toolbar items. It then checks the fields, spinners, result text, toasts, started
 * intents and settings saved through its DBInterface. Launching a second activity in one test
 * shows what a later app start reads back.
 */
package com.valledex;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Before
    public void EmptySettings()
    {
        // Number texts follow the default locale; Settings.db outlives earlier runs.
        Locale.setDefault(Locale.US);
        new DBInterface().RecreateDatabase();
    }

    MainActivity Launch()
    {
        // setup() takes the activity through creation and display, so its views and toolbar menu
        // exist when it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void Enter(MainActivity activity, String og, String ot, String fg, String ft, String cal)
    {
        activity.OriginalGravity.setText(og);
        activity.OriginalTemp.setText(ot);
        activity.FinalGravity.setText(fg);
        activity.FinalTemp.setText(ft);
        activity.CalEdit.setText(cal);
        // The click comes only after every field is set, so one calculation sees the whole entry,
        // empty strings included.
        activity.findViewById(R.id.button_Calculate).performClick();
    }

    void ChooseMenu(MainActivity activity, int id)
    {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    void AssertTemperatures(MainActivity activity, String text, int scale)
    {
        for (EditText field : new EditText[]{activity.OriginalTemp, activity.FinalTemp, activity.CalEdit})
            assertEquals(text, field.getText().toString());
        assertEquals(scale, activity.OTSpinner.getSelectedItemPosition());
        assertEquals(scale, activity.FTSpinner.getSelectedItemPosition());
        assertEquals(scale, activity.CalSpinner.getSelectedItemPosition());
    }

    @Test
    public void StartWithNothingSavedLoadsDefaults()
    {
        AssertTemperatures(Launch(), "59.00", 0);
    }

    @Test
    public void CalculateAtCalibrationTemperatureKeepsGravitiesAndSaves()
    {
        MainActivity activity = Launch();
        Enter(activity, "1.050", "59", "1.010", "59", "59");

        assertEquals("1.0500", activity.OriginalGravity.getText().toString());
        assertEquals("1.0100", activity.FinalGravity.getText().toString());
        // The ABV text ends with a space, so the expected string must include it.
        assertEquals("5.309% ABV ", activity.ResultView.getText().toString());
        // A valid calculation saves the calibration text as typed, "59" rather than "59.00", along
        // with scale position 0.
        assertEquals("59", activity.DB.GetSetting("CalibrationTemp"));
        assertEquals("0", activity.DB.GetSetting("CalibrationScale"));
    }

    @Test
    public void CalculateCorrectsCelsiusReadingsAndNextStartRestoresCalibration()
    {
        MainActivity activity = Launch();
        activity.CalSpinner.setSelection(1);
        activity.OTSpinner.setSelection(1);
        // 20 ˚C is 68 ˚F against a calibration of 15 ˚C, which is 59 ˚F like the final reading.
        Enter(activity, "1.050", "20", "1.010", "59", "15");

        // Only the warmer original reading is corrected, from 1.050 to 1.0509. The final reading,
        // already at the calibration temperature, just gains a fourth decimal.
        assertEquals("1.0509", activity.OriginalGravity.getText().toString());
        assertEquals("1.0100", activity.FinalGravity.getText().toString());
        assertEquals("5.429% ABV ", activity.ResultView.getText().toString());
        // After calculating, both reading temperatures take the calibration value and scale.
        AssertTemperatures(activity, "15", 1);

        // A fresh activity over the same database shows the Celsius calibration was stored and
        // restored into all three fields.
        AssertTemperatures(Launch(), "15", 1);
    }

    @Test
    public void InvalidInputToastsAndChangesNothing()
    {
        MainActivity activity = Launch();
        // The empty final gravity makes the entry invalid. The untouched "1.050" (not "1.0500")
        // and the absent CalibrationTemp show that nothing was recalculated or saved.
        Enter(activity, "1.050", "59.00", "", "59.00", "60");

        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("1.050", activity.OriginalGravity.getText().toString());
        assertEquals("", activity.FinalGravity.getText().toString());
        assertEquals("59.00", activity.OriginalTemp.getText().toString());
        assertEquals("", activity.ResultView.getText().toString());
        assertNull(activity.DB.GetSetting("CalibrationTemp"));
    }

    @Test
    public void ResetBringsDefaultsBackAndEmptiesSettings()
    {
        MainActivity activity = Launch();
        activity.CalSpinner.setSelection(1);
        Enter(activity, "1.050", "15", "1.010", "15", "15");

        // Reset follows a calculation that saved Celsius settings, so these checks prove it clears
        // the rows and also restores the on-screen defaults.
        ChooseMenu(activity, R.id.reset);

        AssertTemperatures(activity, "59.00", 0);
        assertNull(activity.DB.GetSetting("CalibrationTemp"));
        assertNull(activity.DB.GetSetting("CalibrationScale"));
    }

    @Test
    public void StoreItemsStartMarketViews()
    {
        MainActivity activity = Launch();

        ChooseMenu(activity, R.id.RateApp);
        // Each intent is read right after its menu choice, so the two store links cannot be
        // confused.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        ChooseMenu(activity, R.id.OtherApps);
        Intent others = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valledex", rate.getDataString());
        assertEquals(Intent.ACTION_VIEW, others.getAction());
        assertEquals("market://search?q=pub:\"SamplePublisher.example\"", others.getDataString());
    }
}
