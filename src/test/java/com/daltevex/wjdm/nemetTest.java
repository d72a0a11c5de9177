/*
 * Robolectric tests for nemet.verifySignature that read the main looper's next scheduled task
 * time: an installed package with an unexpected signature should queue a task 2 to 6 seconds
 * ahead, while a failed package lookup should queue nothing.
 */
package com.daltevex.wjdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class nemetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the absolute uptime in milliseconds of the earliest queued main-looper task; the
     * second test expects 0 when nothing is queued.
     */
    private long nextTaskTime() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
    }

    @Test
    public void foreignSignatureSchedulesExitIn2To6Seconds() {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        // Registers a one-entry signature under the app's own package name, so the check reads
        // this signature.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);
        nemet.verifySignature(app);
        // Converts to a relative delay, e.g. a task due at 5000 checked at 1000 gives 4000, inside
        // the range.
        long delay = nextTaskTime() - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay >= 2000 && delay <= 6000);
    }

    @Test
    public void failedLookupSchedulesNothing() {
        // The overridden name matches no installed package, so the lookup fails.
        nemet.verifySignature(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "not.installed";
            }
        });
        assertEquals(0, nextTaskTime());
    }
}
