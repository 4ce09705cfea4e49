/*
 * Schedules the next automatic silencing before a prayer. On a time or date change broadcast, or
 * on any intent without an action, Time_Adjust builds six prayer times in minutes after midnight
 * from stored base times plus per-prayer and daylight offsets. AzaanAlarm then picks the first
 * enabled prayer still ahead today, or tomorrow's first when none is left. Set_Auto_Silence
 * registers a one-shot RTC_WAKEUP alarm that broadcasts to SlientAlarmService at prayer time plus
 * delay minus the lead minutes. Each setting comes from its own SharedPreferences file, read
 * through the saved context.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class Auto_Silence_Before extends BroadcastReceiver {
    /**
     * Juristic position read from preferences; it decides which of the two Asar slots in
     * time_array is used.
     */
    private String Juristic;
    /**
     * Prayer times in minutes after midnight, already adjusted. Time_Adjust writes them and
     * AzaanAlarm reads them.
     */
    private int Asar,Isha,Maghrib,Sharook,Fajar,Zohar;
    /**
     * Replaced by getFromPrefs, whose length is the stored Count. With fewer than seven stored
     * entries, indexing throws, and the catch in Time_Adjust leaves the remaining prayer fields
     * unchanged.
     */
    private int[] time_array = new int[7];
    /**
     * Set at the start of onReceive. Every preference loader and Set_Auto_Silence depend on it, so
     * it must be assigned before they run.
     */
    private Context context;
    /**
     * current_time is minutes after midnight, in the same unit as the prayer fields. AzaanAlarm
     * may set it to -1 to mean "search from midnight".
     */
    private int hour, minutes,current_time;

    /**
     * Any other action is ignored and schedules nothing.
     */
    @Override
    public void onReceive(Context con, Intent intent) {
        // Stored first because Time_Adjust and AzaanAlarm read preferences through it.
        context=con;
        String Action =  intent.getAction();
        if(Action!=null) {
            if (Action.equals(Intent.ACTION_TIME_CHANGED) || Action.equals(Intent.ACTION_DATE_CHANGED)) {
                // Must run before AzaanAlarm, which compares the clock against the fields filled
                // here.
                Time_Adjust();
                AzaanAlarm();
            }
        }else{
            Time_Adjust();
            AzaanAlarm();
        }
    }
    /**
     * Example: Zohar is 750 (12:30) and the only enabled prayer, the clock reads 10:00
     * (current_time 600), delay is 0 and lead is the default 5. The Zohar branch fires and
     * schedules 745, which is 12:25.
     */
    private void AzaanAlarm() {
        hour =  Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        minutes = Calendar.getInstance().get(Calendar.MINUTE);
        // For example, 13:45 gives 13*60+45 = 825.
        current_time=hour*60+minutes;

        // Each flag is read from its own preferences file and defaults to false, so a prayer never
        // set up is never scheduled.
        boolean State_for_Fajar=Load_Auto_Silence_Start_State_Fajar("Auto_Silence_Start_Fajar");
        boolean State_for_Sharook=Load_Auto_Silence_Start_State_Sharook("Auto_Silence_Start_Sharook");
        boolean State_for_Zohar=Load_Auto_Silence_Start_State_Zohar("Auto_Silence_Start_Zohar");
        boolean State_for_Asar=Load_Auto_Silence_Start_State_Asar("Auto_Silence_Start_Asar");
        boolean State_for_Maghrib=Load_Auto_Silence_Start_State_Maghrib("Auto_Silence_Start_Maghrib");
        boolean State_for_Isha=Load_Auto_Silence_Start_State_Isha("Auto_Silence_Start_Isha");

        // With no enabled prayer left today, the next is tomorrow's first: look from midnight, and
        // Set_Auto_Silence moves the passed time to tomorrow.
        if (!(current_time < Fajar && State_for_Fajar || current_time < Sharook && State_for_Sharook
                || current_time < Zohar && State_for_Zohar || current_time < Asar && State_for_Asar
                || current_time < Maghrib && State_for_Maghrib || current_time < Isha && State_for_Isha)) {
            // -1 is below any non-negative prayer time, so the chain below takes the first enabled
            // prayer. If no flag is true, no branch matches and no alarm is set.
            current_time = -1;
        }
        // Schedule silencing before the next prayer that has it enabled
        try {
            // The chain takes the first match in Fajar-to-Isha order. That is the soonest prayer
            // only when the stored times ascend in that order.
            if (current_time < Fajar && State_for_Fajar) {
                // Target is prayer plus delay minus lead. For example, 300 + 0 - 5 = 295, which is
                // 04:55.
                Set_Auto_Silence((Fajar + LoadFajar_Delay_Time("Fajar_Delay_Time"))- Fajar_Auto_Silence_Time_before("Fajar_Auto_Silence"));
            } else if (current_time < Sharook && State_for_Sharook) {
                Set_Auto_Silence((Sharook + LoadSharook_Delay_Time("Sharook_Delay_Time"))- Sharook_Auto_Silence_Time_before("Sharook_Auto_Silence"));
            } else if (current_time < Zohar && State_for_Zohar) {
                Set_Auto_Silence((Zohar + LoadZohar_Delay_Time("Zohar_Delay_Time"))- Zohar_Auto_Silence_Time_before("Zohar_Auto_Silence"));
            } else if (current_time < Asar && State_for_Asar) {
                Set_Auto_Silence((Asar + LoadAsar_Delay_Time("Asar_Delay_Time"))- Asar_Auto_Silence_Time_before("Asar_Auto_Silence"));
            } else if (current_time < Maghrib && State_for_Maghrib) {
                Set_Auto_Silence((Maghrib + LoadMaghrib_Delay_Time("Maghrib_Delay_Time"))- Maghrib_Auto_Silence_Time_before("Maghrib_Auto_Silence"));
            } else if (current_time < Isha && State_for_Isha) {
                Set_Auto_Silence((Isha + LoadIsha_Delay_Time("Isha_Delay_Time"))- Isha_Auto_Silence_Time_before("Isha_Auto_Silence"));
            }
        }catch(Exception e)
        {
            // A failure while reading preferences or scheduling is printed and swallowed, and no
            // alarm is set.
            e.printStackTrace();
        }
    }
    /**
     * Each field is base time plus its own adjustment plus the shared daylight offset. For
     * example, base 300, adjust 2 and daylight 60 give 362, which is 06:02.
     */
    private void Time_Adjust(){
        // Slots used: 0 Fajar, 1 Sharook, 2 Zohar, 3 and 4 the two Asar variants, 5 Maghrib, 6
        // Isha.
        time_array=getFromPrefs();
        // Yields "" when unset, which falls to the else branch.
        Juristic=LoadPrefJuristic("Juristic_Position");
        try {
            Fajar = time_array[0] + LoadFajar_Adjust_Time("Fajar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
            Sharook = time_array[1] + LoadSharook_Adjust_Time("Sharook_Adjust_Time")+Load_Daylight_Time("daylight_Time");
            Zohar = time_array[2] + LoadZohar_Adjust_Time("Zohar_Adjust_Time")+Load_Daylight_Time("daylight_Time");

            // Only these three exact strings select slot 3. Any other value, including "", selects
            // slot 4.
            if (Juristic.equals("SHAFI") || Juristic.equals("MALKI") || Juristic.equals("HANBALI")) {

                Asar = time_array[3] + LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
            } else {

                Asar = time_array[4] + LoadAsar_Adjust_Time("Asar_Adjust_Time")+Load_Daylight_Time("daylight_Time");
            }
            Maghrib = time_array[5] + LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")+Load_Daylight_Time("daylight_Time");
            Isha = time_array[6] + LoadIsha_Adjust_Time("Isha_Adjust_Time")+Load_Daylight_Time("daylight_Time");


        }catch (Exception e)
        {
            // Fields assigned before the failing step keep their new values; later ones keep their
            // old values.
            e.printStackTrace();
        }
    }



    /**
     * time is minutes after midnight. The alarm is set to today at that hour and minute with
     * seconds zeroed, and moved to tomorrow if already past. For example, 295 at 10:00 gives
     * tomorrow at 04:55.
     */
    private void Set_Auto_Silence(int time) {

        Intent intent = new Intent(context, SlientAlarmService.class);
        Date dat = new Date();
        Calendar cal_alarm = Calendar.getInstance();
        Calendar cal_now = Calendar.getInstance();
        // Both calendars start from the same instant, so the before() test compares only the
        // changed fields.
        cal_now.setTime(dat);
        cal_alarm.setTime(dat);
        cal_alarm.set(Calendar.HOUR_OF_DAY, ReturnHour(time));
        cal_alarm.set(Calendar.MINUTE, ReturnMinutes(time));
        cal_alarm.set(Calendar.SECOND, 0);
        // The test is strictly before, so a target equal to now stays today.
        if (cal_alarm.before(cal_now)) {
            cal_alarm.add(Calendar.DATE, 1);
        }
        // Fixed request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
        // this target, so only one silencing alarm from here stays pending.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is one-shot, and from API 19 the system may deliver it inexactly.
        am.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), sender);
    }


    /**
     * Integer division; for example, 745 gives 12. A negative input such as -2 gives 0.
     */
    private int ReturnHour(int minutes) {
        int hours=minutes/60;
        return  hours;
    }

    /**
     * For example, 745 gives 25. For -2, Java's remainder gives -2; the lenient Calendar turns
     * that into 23:58 of the previous day, and the before-now check then moves it forward one day.
     */
    private int ReturnMinutes(int minutes) {
       int minutesInDisplay=minutes%60;
        return  minutesInDisplay;
    }

    /**
     * Reads "Count", then "IntValue_0" and onward from the file "NAME". A missing entry defaults
     * to its own index, and Count 0 gives an empty array.
     */
    private int[] getFromPrefs() {
        SharedPreferences prefs = context.getSharedPreferences("NAME", Context.MODE_PRIVATE);

        int count = prefs.getInt("Count", 0);
        int[] ret = new int[count];
        for (int i = 0; i < count; i++) {
            ret[i] = prefs.getInt("IntValue_" + i, i);
        }
        return ret;
    }


    /**
     * Each loader below opens a preferences file named like the key it is passed.
     */
    private String LoadPrefJuristic(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Juristic_Position", Context.MODE_PRIVATE);
        String status = sharedPreferences.getString(key, "");
        return status;
    }
    /**
     * Adjustment loaders, down to Isha, default to 0 minutes.
     */
    private int LoadFajar_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Fajar_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }
    private int LoadSharook_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Sharook_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }
    private int LoadZohar_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Zohar_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }
    private int LoadAsar_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Asar_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    private int LoadMaghrib_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Maghrib_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    private int LoadIsha_Adjust_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Isha_Adjust_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;

    }

    /**
     * Delay loaders default to 0, so an unset delay leaves the prayer time as is.
     */
    private int LoadFajar_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Fajar_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    private int LoadSharook_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Sharook_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }


    private int LoadZohar_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Zohar_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;

    }

    private int LoadAsar_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Asar_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    private int LoadMaghrib_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Maghrib_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    private int LoadIsha_Delay_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Isha_Delay_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

    /**
     * Lead-time loaders default to 5, so an unset value silences five minutes early.
     */
    private int Fajar_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Fajar_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    private int Sharook_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Sharook_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    private int Asar_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Asar_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    private int Zohar_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Zohar_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    private int Maghrib_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Maghrib_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    private int Isha_Auto_Silence_Time_before(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Isha_Auto_Silence", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 5);
        return status;
    }

    /**
     * Enable flags default to false.
     */
    private boolean Load_Auto_Silence_Start_State_Fajar(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Fajar", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }

    private boolean Load_Auto_Silence_Start_State_Sharook(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Sharook", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }

    private boolean Load_Auto_Silence_Start_State_Zohar(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Zohar", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }

    private boolean Load_Auto_Silence_Start_State_Asar(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Asar", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }

    private boolean Load_Auto_Silence_Start_State_Maghrib(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Maghrib", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }

    private boolean Load_Auto_Silence_Start_State_Isha(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Auto_Silence_Start_Isha", Context.MODE_PRIVATE);
        boolean  status = sharedPreferences.getBoolean(key, false);

        return status;
    }


    /**
     * The daylight offset defaults to 0 and is added to all six prayers alike.
     */
    private int Load_Daylight_Time(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("daylight_Time", Context.MODE_PRIVATE);
        int status = sharedPreferences.getInt(key, 0);
        return status;
    }

}
