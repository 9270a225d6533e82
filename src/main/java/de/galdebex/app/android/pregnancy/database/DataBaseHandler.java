/*
 * Stores and reads contraction records in one SQLite table through DataBaseHelper. open() must be
 * called before any insert, delete or query, because the database field stays null until then;
 * close() releases the connection through the helper. Every read maps rows with
 * cursorToContraction, which depends on the column order fixed in allColumns.
 */
package de.galdebex.app.android.pregnancy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler
{

   private DataBaseHelper dataBaseHelper;
   private SQLiteDatabase database;
   /**
    * This order sets the cursor indices read in cursorToContraction: 0 id, 1 start, 2 end, 3
    * duration.
    */
   private String[] allColumns = { DataBaseHelper.COLUMN_ID, DataBaseHelper.COLUMN_STARTTIME, DataBaseHelper.COLUMN_ENDTIME, DataBaseHelper.COLUMN_DURATION };

   public DataBaseHandler(Context context)
   {
      dataBaseHelper = new DataBaseHelper(context);
   }

   public void open() throws SQLException
   {
      database = dataBaseHelper.getWritableDatabase();
   }

   public void close()
   {
      dataBaseHelper.close();
   }

   public Contraction createContraction(long start, long end, int duration)
   {

      //create content to store
      ContentValues values = new ContentValues();
      values.put(DataBaseHelper.COLUMN_STARTTIME, start);
      values.put(DataBaseHelper.COLUMN_ENDTIME, end);
      values.put(DataBaseHelper.COLUMN_DURATION, duration);

      // insert returns the new row's ID, which is used to read the stored row back so the caller
      // gets a Contraction carrying its generated ID.
      long insertID = database.insert(DataBaseHelper.TABLE_CONTRACTIONS, null, values);

      Cursor cursor = database.query(DataBaseHelper.TABLE_CONTRACTIONS, allColumns, DataBaseHelper.COLUMN_ID + " = " + insertID, null, null, null, null);
      cursor.moveToFirst();

      // If mapping throws ParseException, the stack trace is printed and null is returned.
      Contraction tmpContraction = null;
      try
      {
         tmpContraction = cursorToContraction(cursor);
      }
      catch (ParseException e)
      {
         e.printStackTrace();
      }
      cursor.close();
      return tmpContraction;
   }

   public void deleteContraction(long idToDelete)
   {
      // Removes only the row whose ID equals the given value; an unknown ID deletes nothing.
      database.delete(DataBaseHelper.TABLE_CONTRACTIONS, DataBaseHelper.COLUMN_ID + " = " + idToDelete, null);
   }

   public List<Contraction> getContractionsNewerThan(long date)
   {
      List<Contraction> allContractions = new ArrayList<Contraction>();
      // The bound is inclusive and is compared with stored start times, so date must be in the
      // same unit; the contraction screen passes epoch seconds.
      Cursor cursor = database.query(DataBaseHelper.TABLE_CONTRACTIONS, allColumns, DataBaseHelper.COLUMN_STARTTIME + " >= " + date, null, null, null, null);
      // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
      // skipped and an empty list is returned.
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
         Contraction tmpContraction = null;
         try
         {
            tmpContraction = cursorToContraction(cursor);
         }
         catch (ParseException e)
         {
            e.printStackTrace();
         }
         // A row whose mapping threw ParseException is still added as a null entry, so the list
         // size matches the row count.
         allContractions.add(tmpContraction);
         cursor.moveToNext();
      }
      //close cursor
      cursor.close();
      return allContractions;
   }

   public List<Contraction> getAllContractions()
   {
      List<Contraction> allContractions = new ArrayList<Contraction>();
      // Same loop as getContractionsNewerThan, but with no selection, so every row in the table is
      // returned.
      Cursor cursor = database.query(DataBaseHelper.TABLE_CONTRACTIONS, allColumns, null, null, null, null, null);
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
         Contraction tmpContraction = null;
         try
         {
            tmpContraction = cursorToContraction(cursor);
         }
         catch (ParseException e)
         {
            e.printStackTrace();
         }
         allContractions.add(tmpContraction);
         cursor.moveToNext();
      }
      //close cursor
      cursor.close();
      return allContractions;
   }

   private Contraction cursorToContraction(Cursor cursor) throws ParseException
   {
      Contraction tmpContraction = new Contraction();
      tmpContraction.setContractionId(cursor.getInt(0));
      tmpContraction.setStartTime(cursor.getLong(1));
      tmpContraction.setEndTime(cursor.getLong(2));
      tmpContraction.setDuration(cursor.getInt(3));
      return tmpContraction;
   }
}
