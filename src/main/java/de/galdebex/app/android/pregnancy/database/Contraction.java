/*
 * Plain holder for one stored row, with no checks between its fields. The database handler returns
 * lists of it, and rows recorded by the contraction screen keep duration equal to end minus start.
 */
package de.galdebex.app.android.pregnancy.database;

/**
 * One row of the contractions table. Start and end are seconds since the epoch, duration is in
 * seconds.
 */
public class Contraction
{
   /**
    * Row id, the value deleteContraction takes to remove this row.
    */
   private long contractionId;
   private long startTime;
   private long endTime;
   private int duration;

   public long getContractionId()
   {
      return contractionId;
   }

   public void setContractionId(long contractionId)
   {
      this.contractionId = contractionId;
   }

   public long getStartTime()
   {
      return startTime;
   }

   public void setStartTime(long startTime)
   {
      this.startTime = startTime;
   }

   public long getEndTime()
   {
      return endTime;
   }

   public void setEndTime(long endTime)
   {
      this.endTime = endTime;
   }

   public int getDuration()
   {
      return duration;
   }

   public void setDuration(int duration)
   {
      this.duration = duration;
   }
}
