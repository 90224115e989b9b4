/*
 * Robolectric tests that drive DockHelperService through onStartCommand with a request intent
 * whose type extra picks an action. Each start registers a fake power-manager binder that records
 * calls into mCalls, then returns the next activity the service launched, or null if none. The
 * tests cover the startActivity path, the forceUserActivity path, requests that trigger neither,
 * and DockUtils.intentToString.
 */
package com.motorola.dockservice;

import static org.junit.Assert.*;

import android.app.Service;
import android.content.*;
import android.os.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class DockHelperServiceTest {

    /**
     * Key prefix: appending TYPE or DATA gives the extra names the service reads.
     */
    private static final String EXTRA = "com.motorola.dockservice.extra.SERVICE_";
    private final List<Object> mCalls = new ArrayList<>();

    private Intent start(Intent intent) {
        // Registered before the service is built, so each start gets a fresh recorder writing into
        // the shared mCalls list.
        ShadowServiceManager.addBinderService(Context.POWER_SERVICE, IPowerManager.class, new IPowerManager() {
            public void userActivityWithForce(long when, boolean noChangeLights, boolean force) {
                mCalls.add(List.of(when, noChangeLights, force));
            }
            public IBinder asBinder() {
                return null;
            }
        });
        Service service = Robolectric.buildService(DockHelperService.class, intent).create().get();
        // Every request must return START_NOT_STICKY, including a null intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        return Shadows.shadowOf(service).getNextStartedActivity();
    }

    private Intent request(String type) {
        return new Intent("com.motorola.dockservice.action.HELPER_SERVICE").putExtra(EXTRA + "TYPE", type);
    }

    @Test
    public void startActivity() {
        Intent target = new Intent().setClassName("a", "a.B");
        Intent started = start(request("startActivity").putExtra(EXTRA + "DATA", target));
        assertEquals(target.getComponent(), started.getComponent());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        // Masking checks only that both flags are set; other flags may also be present.
        assertEquals(flags, started.getFlags() & flags);
        assertNull(start(request("startActivity")));
    }

    @Test
    public void forceUserActivity() {
        start(request("forceUserActivity"));
        // Robolectric's clock stays still unless a test advances it, so uptimeMillis here matches
        // the value the service passed.
        assertEquals(List.of(List.of(SystemClock.uptimeMillis(), false, true)), mCalls);
    }

    @Test
    public void ignoresOtherRequests() {
        assertNull(start(null));
        // Right type extra but wrong action, so nothing may start.
        assertNull(start(new Intent("a").putExtra(EXTRA + "TYPE", "startActivity")));
        assertNull(start(request("a")));
        assertEquals(List.of(), mCalls);
    }

    @Test
    public void intentToString() {
        Intent intent = new Intent("a").setClassName("a", "a.B");
        assertEquals(intent.toUri(0), DockUtils.intentToString(intent));
        assertNull(DockUtils.intentToString(null));
    }
}
