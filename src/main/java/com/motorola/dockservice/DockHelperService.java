/*
 * Runs as a started service that does one of two jobs for callers: it launches an activity from an
 * Intent carried in the extras, or it forces a user-activity signal to the power service. onCreate
 * looks up the power service binder once and keeps it in mIPowerManager. onStartCommand checks the
 * action, reads the type extra and dispatches on it. Every path returns START_NOT_STICKY, so a
 * killed process is not restarted to replay a request.
 */
package com.motorola.dockservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IPowerManager;
import android.os.Parcelable;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;

public class DockHelperService extends Service {

    private static final String TAG = "DockHelperService";
    private static final String DOCK_HELPER_SERVICE_START_ACTION =
            "com.motorola.dockservice.action.HELPER_SERVICE";
    private static final String EXTRA_SERVICE_TYPE = "com.motorola.dockservice.extra.SERVICE_TYPE";
    private static final String EXTRA_SERVICE_DATA = "com.motorola.dockservice.extra.SERVICE_DATA";
    private static final String SERVICE_START_ACTIVITY = "startActivity";
    private static final String SERVICE_FORCE_USER_ACTIVITY = "forceUserActivity";

    /**
     * Stays null if the lookup in onCreate threw; the force-user-activity branch then silently
     * does nothing.
     */
    private IPowerManager mIPowerManager;

    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate");

        try {
            IBinder powerBinder = ServiceManager.getService("power");
            mIPowerManager = IPowerManager.Stub.asInterface(powerBinder);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get power service due to " + e);
            mIPowerManager = null;
        }
    }

    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy");
    }

    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        // Returning null means clients cannot bind, so the service is driven only through start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Log.d(TAG, "onStartCommand with intent " + DockUtils.intentToString(intent));

        // Null intents and any action other than the helper action are ignored, so unrelated
        // starts have no effect.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (!DOCK_HELPER_SERVICE_START_ACTION.equals(action)) {
            return START_NOT_STICKY;
        }

        String serviceType = intent.getStringExtra(EXTRA_SERVICE_TYPE);
        if (SERVICE_START_ACTIVITY.equals(serviceType)) {
            Log.d(TAG, "onStartCommand: start activity");
            Parcelable serviceData = intent.getParcelableExtra(EXTRA_SERVICE_DATA);
            // A missing extra is null and fails instanceof, so requests without a target Intent
            // are dropped here.
            if (!(serviceData instanceof Intent)) {
                return START_NOT_STICKY;
            }
            // Copies the received intent before adding flags, so the parcelled original is left
            // unchanged.
            Intent activityIntent = new Intent((Intent) serviceData);
            // NEW_TASK is needed because a Service has no activity task to launch into.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                startActivity(activityIntent);
            } catch (Exception e) {
                Log.e(TAG, "Failed to start activity due to " + e);
            }
        } else if (SERVICE_FORCE_USER_ACTIVITY.equals(serviceType)) {
            Log.d(TAG, "onStartCommand: force user activity");
            if (mIPowerManager != null) {
                try {
                    mIPowerManager.userActivityWithForce(
                            SystemClock.uptimeMillis(), false, true);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to send user activity due to " + e);
                }
            }
        }

        // Unknown or missing service types fall through to here with no action taken.
        return START_NOT_STICKY;
    }
}
