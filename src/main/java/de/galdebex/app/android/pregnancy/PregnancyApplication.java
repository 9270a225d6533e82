package de.galdebex.app.android.pregnancy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

/**
 * Extends Application to save global variables
 */
public class PregnancyApplication extends Application {

    private SharedPreferences preferences;
    private String preferencesName;

    /**
     * These strings are the SharedPreferences keys. Renaming any of them makes previously saved
     * values unreadable, and the getters then fall back to their defaults.
     */
    private String preferencesIsTermSet = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.IS_TERM_SET";
    private String preferencesTermYear = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.TERM_YEAR";
    private String preferencesTermMonth = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.TERM_MONTH";
    private String preferencesTermDayOfMonth = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.TERM_DAY_OF_MONTH";
    private String preferencesPeriodDayOfMonth = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.PERIOD_DAY_OF_MONTH";
    private String preferencesPeriodMonth = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.PERIOD_MONTH";
    private String preferencesPeriodYear = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.PERIOD_YEAR";
    private String preferencesCycle = "de.galdebex.app.android.pregnancy.PregnancyApplication.PREGNANCY_PREFERENCES.CYCLE";

    @Override
    public void onCreate() {
        super.onCreate();
        preferencesName = getResources().getString(R.string.preferences_name);
        // Every getter and setter uses this field, so it must be assigned here, before any
        // activity reads or writes a value.
        preferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Sets the calculated term in SharedPreferences if it was not set before and overwrite an
     * existing
     * one.
     *
     * @param year       Year of term as integer
     * @param month      Month of term as integer starting at 0
     * @param dayOfMonth Day of month as integer
     */
    public void setTerm(int year, int month, int dayOfMonth) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(preferencesTermYear, year).putInt(preferencesTermMonth,
                                                        month).putInt(preferencesTermDayOfMonth, dayOfMonth);
        // The flag is only ever switched on. No code here clears it, so once a term is saved
        // isTermSet stays true.
        if (!preferences.getBoolean(preferencesIsTermSet, false)) {
            editor.putBoolean(preferencesIsTermSet, true);
        }
        // commit writes synchronously, so reads right after this call, such as the getSSW log in
        // the other overload, already see the new term.
        editor.commit();
    }

    /**
     * Sets the calculated term in SharedPreferences if it was not set before and overwrite an
     * existing
     * one.
     *
     * @param termCalendar Calendar containing the term
     */
    public void setTerm(Calendar termCalendar) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(preferencesTermYear, termCalendar.get(Calendar.YEAR)).putInt(preferencesTermMonth,
                                                                                   termCalendar.get(Calendar.MONTH)).putInt(preferencesTermDayOfMonth,
                                                                                                                            termCalendar.get(Calendar.DAY_OF_MONTH));
        if (!preferences.getBoolean(preferencesIsTermSet, false)) {
            editor.putBoolean(preferencesIsTermSet, true);
        }
        editor.commit();
        Log.w("SSW", "SSW set: " + getSSW());
    }

    /**
     * Sets the last day of the recent period in SharedPreferences.
     *
     * @param year       Year of period as integer
     * @param month      Month of period as integer starting at 0
     * @param dayOfMonth Day of month as integer
     */
    public void setLastDayOfPeriod(int year, int month, int dayOfMonth) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(preferencesPeriodYear, year).putInt(preferencesPeriodMonth,
                                                          month).putInt(preferencesPeriodDayOfMonth, dayOfMonth);
        editor.commit();
    }

    /**
     * Sets the duration of the woman's menstrual cycle in SharedPreferences.
     *
     * @param cycle Number of days between onset of menstruation and onset of next menstruation
     */
    public void setCycle(int cycle) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(preferencesCycle, cycle);
        editor.commit();
    }

    /**
     * Gets the calculated term from SharedPreferences. If there is no stored term the return value
     * is the first of January of the next year.
     *
     * @return Calendar with the date of term.
     */
    public Calendar getTerm() {
        Calendar term = Calendar.getInstance();
        // Without a stored term the year becomes next year and month and day fall back to 0 and 1.
        // That gives 1 January of next year, at the current time of day.
        if (!preferences.getBoolean(preferencesIsTermSet, false)) {
            term.add(Calendar.YEAR, 1);
        } else {
            // The default of 1 only applies if the flag is set but the year key is missing.
            term.set(Calendar.YEAR, preferences.getInt(preferencesTermYear, 1));
        }
        term.set(Calendar.MONTH, preferences.getInt(preferencesTermMonth, 0));
        term.set(Calendar.DAY_OF_MONTH, preferences.getInt(preferencesTermDayOfMonth, 1));

        return term;
    }

    /**
     * Gets the last day of the recent period from SharedPreferences. If no period is set the return
     * value
     * is current calendar day.
     *
     * @return Calendar with the date of last day of period
     */
    public Calendar getLastDayOfPeriod() {
        Calendar period = Calendar.getInstance();
        // Each field falls back to today's value on its own, so a partially stored date mixes
        // stored and current fields.
        period.set(Calendar.YEAR, preferences.getInt(preferencesPeriodYear, period.get(Calendar.YEAR)));
        period.set(Calendar.MONTH, preferences.getInt(preferencesPeriodMonth, period.get(Calendar.MONTH)));
        period.set(Calendar.DAY_OF_MONTH,
                   preferences.getInt(preferencesPeriodDayOfMonth, period.get(Calendar
                                                                                      .DAY_OF_MONTH)));

        return period;
    }

    /**
     * Gets the woman's cycle in days, referred to the first day of a complete cycle.
     *
     * @return Value of the woman's cycle in days, 28 if none is stored
     */
    public int getCycle() {
        return preferences.getInt(preferencesCycle, 28);
    }

    /**
     * Getter for the completeness of the term date.
     *
     * @return Boolean if term date is set
     */
    public boolean isTermSet() {
        return preferences.getBoolean(preferencesIsTermSet, false);
    }

    /**
     * Gets the woman's actual pregnancy progress.
     *
     * @return Number of completed four-week steps of pregnancy
     */
    public int getSSW() {
        // SSW = (280 days - (date of term - current date)) / 7 / 4
        int SSW;
        int remainingDays;
        int duration = 280;
        int weekDivider = 7;
        // 24 * 60 * 60 * 1000 milliseconds per day.
        int millisecondsPerDay = 86400000;
        Calendar term = getTerm();
        Calendar current = Calendar.getInstance();
        // Both calendars carry the current time of day, so the difference is close to whole days.
        // The division truncates toward zero, and a term in the past gives a negative count.
        remainingDays = (int) ((term.getTimeInMillis() - current.getTimeInMillis()) / millisecondsPerDay);

        // Each integer division truncates. Example: 100 days remaining gives (280 - 100) / 7 / 4 =
        // 25 / 4 = 6. A term 280 or more days away gives 0, and a past term gives more than 10.
        SSW = (duration - remainingDays) / weekDivider / 4;

        return SSW;
    }
}
