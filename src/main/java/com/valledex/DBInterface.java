/*
 * Stores string settings as name/value rows in one SQLite table, kept in a database file under the
 * app package's data directory. Every instance shares one static database handle, and each public
 * call reopens it first if it has been closed. The constructors run Create, which lists the tables
 * in sqlite_master and creates the Settings table only when none of that name exists, compared
 * without regard to case. SetSetting looks up a row by name and either updates it or inserts a new
 * one. GetSetting returns the stored value or null, and RecreateDatabase drops the table and runs
 * Create again.
 */
package com.valledex;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBInterface
{
    /**
     * Static, so all instances use the same connection; it is opened the first time Create runs.
     */
    static SQLiteDatabase db = null;

    String DBName = "/data/data/" + this.getClass().getPackage().getName() + "/Settings.db";
    String SettingTableName = "Settings";

    public Context CallingContext = null;

    public DBInterface(){Create();}
    public DBInterface(Context callingContext)
    {
        CallingContext = callingContext;
        Create();
    }

    void Create()
    {
        Log.i("DBInterface", "Creating DBInterface");
        if (db == null)
        {
            db = SQLiteDatabase.openDatabase(DBName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }


        String Query = "SELECT name from sqlite_master where type='table';";

        // The shared handle may have been closed since it was first opened, so it is reopened
        // before querying.
        if (!db.isOpen())
            Open();
        Cursor TableCursor = db.rawQuery(Query, null);

        Boolean SettingsExists = false;
        if (TableCursor.moveToFirst())
        {
            do
            {
                String Comp = TableCursor.getString(0);
                Log.d("FoundTable", Comp);
                if (Comp.compareToIgnoreCase(SettingTableName) == 0)
                    SettingsExists = true;
            } while (TableCursor.moveToNext());
        }
        TableCursor.close();


        if (!SettingsExists)
        {
            Query = "CREATE TABLE IF NOT EXISTS [" + SettingTableName + "] " +
                    "(SettingID INTEGER PRIMARY KEY AUTOINCREMENT, [SettingName] TEXT, [SettingValue] TEXT);";
            db.execSQL(Query);
            Query = "DELETE FROM [" + SettingTableName + "];";
            db.execSQL(Query);
        }

        Close();
    }
    public void Open()
    {
        if (!db.isOpen())
            db = SQLiteDatabase.openDatabase(DBName, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }
    public void Close()
    {
    }

    public void RecreateDatabase()
    {
        Open();
        Log.w("DBInterface", "Recreating Database");
        // Dropping the table makes the Create call below find no Settings table and build an empty
        // one.
        db.execSQL("DROP TABLE IF EXISTS " + SettingTableName + ";");
        Create();
    }

    public void SetSetting(String SettingName, String Value)
    {
        try {
            Open();
            // Stays -1 when no row has this name; AUTOINCREMENT ids start at 1, so -1 never
            // matches a stored row.
            int RowNum = -1;

            String Query = "Select SettingID from   [" + SettingTableName + "] where SettingName = ?;";
            Cursor C = db.rawQuery(Query, new String[]{SettingName});
            if (C.moveToFirst())
            {
                RowNum = C.getInt(0);
            }
            C.close();
            if (RowNum != -1)
            {
                // Each single quote in the value is doubled, so the value it's is stored from the
                // literal 'it''s'.
                Query = "Update  [" + SettingTableName + "] set SettingValue = '" + Value.replace("'", "''") + "' where SettingID = " + Integer.toString(RowNum);
                db.execSQL(Query);
                Log.e("SetSetting", "Update " + SettingName + " , " + Value);

            }
            else
            {
                // Reached only when the lookup found no row; the name and value are escaped the
                // same way as in the update.
                String InsertQuery = "Insert into  [" + SettingTableName + "] (SettingName, SettingValue) VALUES ('" +
                        SettingName.replace("'", "''") + "', '" + Value.replace("'", "''") + "');";
                db.execSQL(InsertQuery);
                Log.e("SetSetting", "Insert " + SettingName + " , " + Value);
            }
        }
        catch (Exception ex){Log.e("DBInterface", ex.getMessage(), ex);}
    }

    /**
     * Returns the value of the first row with this name, or null if the name was never set.
     */
    public String GetSetting(String SettingName)
    {
        Open();
        String RetVal = null;

        String Query = "Select SettingValue from [" + SettingTableName + "] where  SettingName = ?;";
        Cursor ResultCursor = db.rawQuery(Query, new String[]{SettingName});
        if (ResultCursor.moveToFirst())
            RetVal = ResultCursor.getString(0);
        ResultCursor.close();

        Log.e("GetSetting", SettingName + ": " + RetVal);
        return RetVal;
    }
}
