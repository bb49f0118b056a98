/*
 * Checks the toast text Robolectric records for T calls made with text and with a resource id,
 * from a worker thread without a Looper and from the main thread.
 */
package com.cysavan.homectrl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cysavan.homectrl.IpsLocationSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TTest {

    @Test
    public void toastsShowTheirTextOrResource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's static context is set by hand because this test never calls
        // IpsLocationSDK.init.
        IpsLocationSDK.context = app;

        // a worker thread without a Looper returns at once; the main thread shows its toast
        Thread worker = new Thread(() -> T.showLong("from a worker"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The worker's toast appears only once the main looper runs, so its text is read after
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());

        T.showShort("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        T.showLong(android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }
}
