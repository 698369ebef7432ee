package com.tormero.delhibus;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does and Robolectric doesn't, shared by the tests and AppLauncher.
 */
public final class Host {

    private Host() {
    }

    /** Gives the installed package its signing certificate, as Android does for a signed app. */
    public static void installSigningCertificate() throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("data/signing-cert.pem")), StandardCharsets.US_ASCII);
        byte[] certificate = Base64.getDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature(certificate)};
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
