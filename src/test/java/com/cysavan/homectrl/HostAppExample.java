package com.cysavan.homectrl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.cysavan.homectrl.http.ReqMethodUtil;
import com.cysavan.homectrl.uploadlocation.impl.TraceServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.StubBackend;

/**
 * The start: plays the host app under Robolectric against the stand-in backend.
 * Run it with: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void hostApp() throws Exception {
        StubBackend backend = AndroidHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's device has no ANDROID_ID, which every real device has: give it one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");

        ReqMethodUtil.setIpsLocationListener((IpsLocationEventListener) msg -> System.out.println("[host event] " + msg.replace('\n', ' ')));
        ReqMethodUtil.setIpsLocationListener((IpsLocationHeartDataListener) beat -> System.out.println("[host data] bluetooth="
                + beat.getBluetooth() + " gps=" + beat.getGps() + " outState=" + beat.getOutState() + " outLev=" + beat.getOutLev()));
        IpsLocationSDK.init(app, "example-app-key");

        AndroidHost.startRequestedServices(TraceServiceImpl.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        AndroidHost.await("one alive and two data beats", () ->
                backend.records(StubBackend.ALIVE).size() >= 1 && backend.records(StubBackend.DATA).size() >= 2);
        AndroidHost.await("the licence answer", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[host toast] " + ShadowToast.getTextOfLatestToast());
    }
}
