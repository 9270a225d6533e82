/*
 * Defines the contractions table and lets SQLiteOpenHelper create or replace it: onCreate runs
 * when the database file is first created, and onUpgrade runs when DATABASE_VERSION is raised
 * above the stored version. The table and column names are public so DataBaseHandler builds its
 * queries from them.
 */
package de.galdebex.app.android.pregnancy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper
{
   //database/table info
   private static final int DATABASE_VERSION = 1;
   private static final String DATABASE_NAME = "contractionsDB";
   
   public static final String TABLE_CONTRACTIONS = "Contractions";
   public static final String COLUMN_ID = "ContractionId";
   public static final String COLUMN_STARTTIME = "StartTime";
   public static final String COLUMN_ENDTIME = "EndTime";
   public static final String COLUMN_DURATION = "Duration";
   
   /**
    * Start and end hold epoch seconds and duration the seconds between them, as written by the
    * contraction screen; autoincrement keeps IDs of deleted rows from being handed out again.
    */
   private static final String DATABASE_CREATE = "create table " 
                                               + TABLE_CONTRACTIONS + "(" 
                                               + COLUMN_ID + " integer primary key autoincrement, " 
                                               + COLUMN_STARTTIME + " integer not null, " 
                                               + COLUMN_ENDTIME+ " integer not null, " 
                                               + COLUMN_DURATION+ " integer not null );";

   public DataBaseHelper(Context context)
   {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   @Override
   public void onCreate(SQLiteDatabase database)
   {
      database.execSQL(DATABASE_CREATE);
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
   {
      Log.w(DataBaseHelper.class.getName(), "Upgrading database from version " + oldversion + "to" + newversion + ", which will destroy all old data");
      // Dropping and recreating the table discards every stored contraction on any upgrade.
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTRACTIONS);
      onCreate(db);
   }
}
