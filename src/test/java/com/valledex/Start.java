/*
 * Launches MainActivity and prints a text sketch of its screen: the title, each input with its
 * value or hint, the button, the result and the menu titles. It asserts nothing.
 */
package com.valledex;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android would, with Robolectric as the device, and prints its screen.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start()
    {
        // No database reset runs first, so the printed values reflect whatever settings remain
        // from earlier runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("[" + toolbar.getTitle() + "]");
        Field(activity.OriginalGravity, null);
        Field(activity.OriginalTemp, activity.OTSpinner);
        Field(activity.FinalGravity, null);
        Field(activity.FinalTemp, activity.FTSpinner);
        Field(activity.CalEdit, activity.CalSpinner);
        System.out.println("[ " + ((TextView) activity.findViewById(R.id.button_Calculate)).getText() + " ]");
        System.out.println(activity.ResultView.getText());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("menu: " + menu.getItem(i).getTitle());
    }

    void Field(EditText field, Spinner scale)
    {
        // Empty fields print their hint in parentheses, so an unfilled input still shows a line.
        String text = field.getText().length() > 0 ? field.getText().toString() : "(" + field.getHint() + ")";
        // Gravity fields pass no spinner, so only temperature lines get the selected scale
        // appended after a space.
        System.out.println(text + (scale == null ? "" : " " + scale.getSelectedItem()));
    }
}
