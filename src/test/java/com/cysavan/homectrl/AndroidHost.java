package com.cysavan.homectrl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cysavan.homectrl.handle.HeartbeatHandler;
import com.cysavan.homectrl.receiver.MyReceiverUtil;
import com.cysavan.homectrl.uploadlocation.DaemonEnv;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.StubBackend;

/** Plays the Android system's part for the SDK under Robolectric, against one stand-in backend. */
public class AndroidHost {
    private static StubBackend backend;
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** The one stand-in backend; started before the SDK's first request reads its address. */
    public static synchronized StubBackend backend() {
        try {
            if (backend == null) backend = StubBackend.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return backend;
    }

    /** A new device: the SDK's singletons forget the last test's, and the device gets its own id. */
    public static void newDevice(String androidId) throws Exception {
        services.clear();
        HeartbeatHandler.heartbeatHandler = null;
        DaemonEnv.sInitialized = false;
        Field util = MyReceiverUtil.class.getDeclaredField("mInstance");
        util.setAccessible(true);
        util.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Creates and starts each service the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T startRequestedServices(Class<T> wanted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            controller.startCommand(0, 1);
        }
        ServiceController<? extends Service> controller = services.get(wanted);
        return controller == null ? null : (T) controller.get();
    }

    /** The records the backend kept for this endpoint from this device. */
    public static List<Map<String, String>> records(String endpoint, String devno) {
        return backend().records(endpoint).stream().filter(r -> devno.equals(r.get("devno"))).collect(Collectors.toList());
    }

    /** Waits for the SDK's background threads, running what they post to the main thread. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
