package com.tormero.delhibus;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.tormero.delhibus.search.buscore.BusCoreSearch;
import com.tormero.delhibus.search.metrocore.MetroCoreSearch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does and Robolectric doesn't, shared by the tests and AppLauncher.
 */
public final class Host {

    private Host() {
    }

    /**
     * Installs the app as Android does for the signed package, in a new process: the package has
     * its signing certificate, and the app's search singletons start empty (Robolectric keeps
     * static fields from one test to the next, with the contexts of earlier tests in them).
     */
    public static void installSignedApp() throws Exception {
        clear(BusCoreSearch.class, "busCoreSearch", "allBusStopName", "allBusNumber");
        clear(MetroCoreSearch.class, "metroCoreSearch", "context", "metroLines", "allMetroName", "graph");
        String pem = new String(Files.readAllBytes(Paths.get("data/signing-cert.pem")), StandardCharsets.US_ASCII);
        byte[] certificate = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature(certificate)};
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static final List<Runnable> heldWork = new ArrayList<>();

    /**
     * Holds the background work of the app's AsyncTasks until runHeldWork, as on a device, where
     * a screen is laid out before the data it loads in the background arrives.
     */
    public static void holdBackgroundWork() {
        heldWork.clear();
        ShadowPausedAsyncTask.overrideExecutor(heldWork::add);
    }

    /** Runs the held background work, then what it hands back to the main thread. */
    public static void runHeldWork() {
        while (!heldWork.isEmpty()) {
            heldWork.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread until the app's background work has made the condition true. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
