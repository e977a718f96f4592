/*
 * Runs the extension's background service: on creation it publishes itself in Util.SwipeService
 * and loads saved preferences into Util's static fields, and createControlExtension stores the
 * control in Util.control so later calls can reach it. Once registration succeeds, sendNotif
 * clears the earlier events and inserts one "Swipe" event; when the user picks "action_1" on it,
 * onViewEvent hands off to control.carga(). startAddData arms a repeating wake-up alarm that sends
 * INTENT_ACTION_ADD back to this service, and each delivery calls control.mostrarSimon().
 * stopAddData cancels that alarm by rebuilding the same PendingIntent.
 */
package com.zenvidex.sw2.swipegame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.sonyericsson.extras.liveware.aef.notification.Notification;
import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.notification.NotificationUtil;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * Extension service of the swipe game. It provides the registration
 * information, creates the control extension and handles the notification
 * events and the repeating alarm that drives the game.
 */
public class SwipeExtensionService extends ExtensionService {

    private static final String INTENT_ACTION_ADD = "com.zenvidex.sw.swipegame.action.add";
    public static final String EXTENSION_KEY = "com.zenvidex.sw.swipe.key";
    public static final String EXTENSION_SPECIFIC_ID = "COM_ZENVIDEX_SW_SWIPEGAME";
    public static final String LOG_TAG = "SwipeWidgetExtension";

    public SwipeExtensionService() {
        super(EXTENSION_KEY);
    }

    @Override
    public void onCreate() {
           super.onCreate();
           Util.logDebug("SwipeWidgetService: onCreate");
           
           // Published before startSettings so that other classes reading Util.SwipeService see
           // this instance; it is overwritten each time the service is created.
           Util.SwipeService=this;
           startSettings();
     }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class handles its own intents first, and its return value is passed through
        // unchanged whatever action this intent carries.
        int retVal=super.onStartCommand(intent, flags, startId);

        if (intent!=null && INTENT_ACTION_ADD.equals(intent.getAction())) {
            // Alarm deliveries that arrive before a control extension exists are ignored rather
            // than dereferencing null.
            if(Util.control!=null)
                go();
        }

        return retVal;
    }
    
    protected void go() { 
        Util.control.mostrarSimon();
    }
    
    protected void startSettings() {

        Util.logDebug("startSettings");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        

        Util.debugMode=settings.getBoolean("debug", false);
        Util.screenDim= settings.getBoolean("screenDim", false);
        Util.screenOn= settings.getBoolean("screenOn", true);
        // Missing keys fall back to the same defaults as Util.levelBlocked, so on a fresh install
        // only level 1 is open.
        Util.levelBlocked[0]= settings.getBoolean("level1bloqued", false);
        Util.levelBlocked[1]= settings.getBoolean("level2bloqued", true);
        Util.levelBlocked[2]= settings.getBoolean("level3bloqued", true);
        Util.levelBlocked[3]= settings.getBoolean("level4bloqued", true);
        Util.levelBlocked[4]= settings.getBoolean("level5bloqued", true);

    }    

    protected void startAddData() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(this, SwipeExtensionService.class);
        intent.setAction(INTENT_ACTION_ADD);
        // The same component, action, request code 0 and flags 0 make this PendingIntent match the
        // one built in stopAddData, which is what lets cancel find the alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        // The first trigger is immediate and the period follows the current level, e.g. LEVEL 1
        // reads INTERVAL_MOSTRAR_SIMON[0] = 1000 ms and LEVEL 5 reads 400 ms; a LEVEL outside 1..5
        // throws ArrayIndexOutOfBoundsException.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                Util.INTERVAL_MOSTRAR_SIMON[Util.LEVEL-1], pendingIntent);
    }

    protected void stopAddData() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(this, SwipeExtensionService.class);
        intent.setAction(INTENT_ACTION_ADD);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The clear task runs in the background and is waited for. The new event always carries the
     * fixed name "Swipe" and the message "0".
     */
    protected void sendNotif(){
        
        Util.logDebug("sending notif");
        
        //Clean events, waiting for them to go so that the new event is not deleted
        try {
            // Any failure of the clear step, including an interrupted wait, is only logged and the
            // insert still goes ahead.
            new ClearEventsTask().execute().get();
        } catch (Exception e) {
            Util.logDebug("Exception" + e.getMessage());
        }
        
        String name="Swipe";
        String message="0";
        
        
        long publishedTime = System.currentTimeMillis();
        long sourceId = NotificationUtil.getSourceId(this, EXTENSION_SPECIFIC_ID);
        // Without a valid source the event cannot be attached, so nothing is inserted.
        if (sourceId == NotificationUtil.INVALID_ID) {
            Util.logDebug("Failed to insert data");
        } else {
            
        
        String profileImage = ExtensionUtils.getUriString(this, R.drawable.widget_default_userpic_bg);

        ContentValues eventValues = new ContentValues();
        eventValues.put(Notification.EventColumns.READ_STATUS, false);
        eventValues.put(Notification.EventColumns.DISPLAY_NAME, name);
        eventValues.put(Notification.EventColumns.MESSAGE, message);
        eventValues.put(Notification.EventColumns.PERSONAL, 1);
        eventValues.put(Notification.EventColumns.PROFILE_IMAGE_URI, profileImage);
        eventValues.put(Notification.EventColumns.PUBLISHED_TIME, publishedTime);
        eventValues.put(Notification.EventColumns.SOURCE_ID, sourceId);
        // Each of the three insert failures is logged and the method returns without retrying.
        try {
            getContentResolver().insert(Notification.Event.URI, eventValues);
        } catch (IllegalArgumentException e) {
            Util.logDebug("Failed to insert event" + e.getMessage());
        } catch (SecurityException e) {
            Util.logDebug("Failed to insert event, is Live Ware Manager installed?" + e.getMessage());
        } catch (SQLException e) {
            Util.logDebug("Failed to insert event" + e.getMessage());
        }
       } 
    }
    
    
    @Override
    protected void onViewEvent(Intent intent) {
        String action = intent.getStringExtra(Notification.Intents.EXTRA_ACTION);
        // -1 marks an intent without an event id; the id is only written to the log.
        int id = intent.getIntExtra(Notification.Intents.EXTRA_EVENT_ID, -1);
        
        // Only "action_1" does anything; other actions, and a missing action, are ignored.
        if ("action_1".equals(action)) {
            doAction1(id);
        } 
    }
    
    
    public void doAction1(int id) {
        Util.logDebug("doAction1 event id: " + id);
        
        // The catch also absorbs the NullPointerException raised when no control extension has
        // been created yet.
        try {
            Util.logDebug("do Action 1");
            
            Util.control.carga();

        } catch (Exception e) {
            Util.logDebug("Exception" + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.logDebug("onDestroy");
    }


    /**
     * The "Swipe" event that launches the game goes out once the host holds the registration.
     */
    @Override
    protected void onRegisterResult(boolean success) {
        if (success)
            sendNotif();
    }


    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new SwipeRegistrationInformation(this);
    }


    @Override
    protected boolean keepRunningWhenConnected() {
        return false;
    }


    @Override
    public ControlExtension createControlExtension(String hostAppPackageName) {
        // Stored in Util.control so that go() and doAction1 act on the most recently created
        // control.
        Util.control= new SwipeControlExtension(this, hostAppPackageName);
        return Util.control;
    }
    
    
    /**
     * Runs deleteAllEvents off the calling thread; sendNotif blocks on get() until the deletion
     * has finished.
     */
    private class ClearEventsTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            
            Util.logDebug("borrando eventos");
            return NotificationUtil.deleteAllEvents(SwipeExtensionService.this);
        }

        @Override
        protected void onPostExecute(Integer count) {
        }
    }
}
