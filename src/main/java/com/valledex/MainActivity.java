package com.valledex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

public class MainActivity extends AppCompatActivity
{
    /**
     * Created without a Context; DBInterface never uses the Context anyway and builds its path
     * from the package name.
     */
    DBInterface DB = new DBInterface();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CustomInitFunctions();
    }

    Spinner OTSpinner;
    Spinner FTSpinner;
    Spinner CalSpinner;
    EditText OriginalGravity;
    EditText OriginalTemp;
    EditText FinalGravity;
    EditText FinalTemp;
    TextView ResultView;
    EditText CalEdit;

    Spinner OScale;
    Spinner FScale;
    Spinner CalScale;
    ScrollView MainScrollView;

    void CustomInitFunctions()
    {
        try {

            //Place listener on the calculate button
            this.findViewById(R.id.button_Calculate).setOnClickListener(Calculator);

            //Set up array that will be used by all the spinners
            String[] Scales = {"˚F", "˚C"};

            //At this point setup the references to the widget types
            OTSpinner = (Spinner) findViewById(R.id.spinner_OriginalTemperature);
            FTSpinner = (Spinner) findViewById(R.id.spinner_FinalTemperature);
            CalSpinner = (Spinner) findViewById(R.id.spinner_CalibrationTemperature);

            OriginalGravity = (EditText) findViewById(R.id.editText_OriginalGravity);
            OriginalTemp = (EditText) findViewById(R.id.editText_OriginalTemperature);

            FinalGravity = (EditText) findViewById(R.id.editText_FinalGravity);
            FinalTemp = (EditText) findViewById(R.id.editText_FinalTemperature);

            ResultView = (TextView) findViewById(R.id.textView_result);
            CalEdit = (EditText) findViewById(R.id.editText_HygrometerCalibrationTemp);

            // These refer to the same spinners as OTSpinner, FTSpinner and CalSpinner, so setting
            // the selection through either name changes the same widget.
            OScale = (Spinner) findViewById(R.id.spinner_OriginalTemperature);
            FScale = (Spinner) findViewById(R.id.spinner_FinalTemperature);
            CalScale = (Spinner) findViewById(R.id.spinner_CalibrationTemperature);

            MainScrollView = (ScrollView)findViewById(R.id.mainScroll);

            ArrayAdapter<String> Sc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, Scales);

            //Apply the same array to all the calibration spinners
            OTSpinner.setAdapter(Sc);
            FTSpinner.setAdapter(Sc);
            CalSpinner.setAdapter(Sc);

            //Restore the saved settings from the Database
            String Calibration = DB.GetSetting("CalibrationTemp");
            String CalibrationScale = DB.GetSetting("CalibrationScale");

            //Attempt to convert the calibration scale to an int that can be used to set the selection
            if (Calibration != null && CalibrationScale != null)
            {
                // Position indexes into Scales, so 0 is Fahrenheit and 1 is Celsius. A stored
                // value that is not a number throws and is caught below.
                int Position = Integer.parseInt(CalibrationScale);
                CalEdit.setText(Calibration);
                CalSpinner.setSelection(Position);
                FTSpinner.setSelection(Position);
                OTSpinner.setSelection(Position);
                OriginalTemp.setText(Calibration);
                FinalTemp.setText(Calibration);

            } else {
                ResetDefaults();
            }
        }
        catch(Exception ex)
        {
            PopToast(ex.toString());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.reset:
                ResetDefaults();
                break;
            case R.id.RateApp:
                GoToMarketPage();
                break;
            case R.id.OtherApps:
                GoToMindtesterPage();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets every temperature to 59 with two decimals, e.g. "59.00" in a locale that uses a dot,
     * selects Fahrenheit, and wipes the settings table.
     */
    void ResetDefaults()
    {
        //This method loads the defaults for the fields
        NumberFormat instance = NumberFormat.getInstance();
        instance.setMinimumFractionDigits(2);
        String DefaultTemp = instance.format(59);

        DB.RecreateDatabase();
        OTSpinner.setSelection(0);
        FTSpinner.setSelection(0);
        CalSpinner.setSelection(0);

        OriginalTemp.setText(DefaultTemp);
        FinalTemp.setText(DefaultTemp);
        CalEdit.setText(DefaultTemp);

    }

    View.OnClickListener Calculator = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            //This is a button click listener
            double OG = 0, OT = 0, FG = 0, FT = 0, Cal = 0;

            try {
                //Attempt to parse the values

                NumberFormat f = NumberFormat.getInstance();
                OG = f.parse(OriginalGravity.getText().toString()).doubleValue();
                OT = f.parse(OriginalTemp.getText().toString()).doubleValue();
                FG = f.parse(FinalGravity.getText().toString()).doubleValue();
                FT = f.parse(FinalTemp.getText().toString()).doubleValue();
                Cal = f.parse(CalEdit.getText().toString()).doubleValue();

                //Save the current settings to the DB
                DB.SetSetting("CalibrationTemp", f.format(Cal));
                DB.SetSetting("CalibrationScale", Integer.toString(CalScale.getSelectedItemPosition()));
            }

            catch (Exception ex)
            {
                //Pop invalid input toast on parse failure
                PopToast("Invalid Input");
                return;
            }

            // The scale strings are "˚F" and "˚C", so a match on "C" means Celsius. Every
            // temperature is converted to Fahrenheit because GetAdjustment works in Fahrenheit.
            if(CalScale.getSelectedItem().toString().contains("C"))
            {
                Cal = CtoF(Cal);
            }
            if(OScale.getSelectedItem().toString().contains("C"))
            {
                OT = CtoF(OT);
            }
            if(FScale.getSelectedItem().toString().contains("C"))
            {
                FT = CtoF(FT);
            }

            // Both gravities are corrected to the calibration temperature before they are
            // subtracted.
            OG = GetAdjustment(OG, OT, Cal);
            FG = GetAdjustment(FG, FT, Cal);

            // Four decimals keep gravity readings such as 1.0500 at their full precision.
            NumberFormat df = NumberFormat.getInstance();
            df.setMinimumFractionDigits(4);
            OriginalGravity.setText(df.format(OG));
            FinalGravity.setText(df.format(FG));

            //The gravities are now corrected to the calibration temperature, so both inputs take that temperature
            OriginalTemp.setText(CalEdit.getText().toString());
            FinalTemp.setText(CalEdit.getText().toString());

            //Match the input temperature scales to the calibration scale
            OScale.setSelection(CalScale.getSelectedItemPosition());
            FScale.setSelection(CalScale.getSelectedItemPosition());

            //Calculate the ABV from the gravity difference
            double Result = (OG - FG) * 132.715;
            df = NumberFormat.getInstance();

            ResultView.setText(df.format(Result) + "% ABV ");

            //Set the view back to the top of the scrollview
            MainScrollView.scrollTo(0,0);
        }

        // Example: 15 °C gives 1.8 × 15 + 32 = 59 °F.
        public double CtoF(double TempC)
        {
            //This is the very classic celsius to farenheit conversion method
            return 1.8 * (TempC) +32.0;
        }

        // Scales the gravity by the ratio of the polynomial at the sample temperature to the
        // polynomial at the calibration temperature. When TempF equals Calibration the ratio is 1
        // and the gravity is returned unchanged.
        public double GetAdjustment(double Gravity, double TempF, double Calibration)
        {
            //Run the temperature calibration equation on it based on hydrometer calibration temp
            return Gravity * ((1.00130346 - 0.000134722124 * TempF + .00000204052596 * Math.pow(TempF, 2) - 0.00000000232820948 * Math.pow(TempF, 3))/(1.00130346 - 0.000134722124 * Calibration + .00000204052596 * Math.pow(Calibration, 2) - 0.00000000232820948 * Math.pow(Calibration, 3)));
        }
    };

    void GoToMarketPage()
    {
        try {
            // Opens this app's own store listing. If no activity can handle the intent, the
            // exception is printed and the tap does nothing.
            Intent I = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(I);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    void GoToMindtesterPage()
    {
        try {
            Intent I = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"SamplePublisher.example\""));
            startActivity(I);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    void PopToast(String Msg)
    {
        Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_LONG).show();
    }
}
