/*
 * Checks that the saved bus and metro route data load only when the app carries the expected
 * certificate. The app is first given another signature, and then the signed app is installed.
 */
package com.tormero.delhibus.search.buscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.tormero.delhibus.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CUtilsTest {

    @Test
    public void theRouteDataOpensOnlyUnderTheAppsCertificate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Another certificate whose hash also makes a 16-byte key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4, 5, 6, 7, 8})};
        // The other certificate's key still has 16 characters, so the null results below come from
        // a different key, not a wrong length.
        assertEquals(16, CUtils.getApplicationSignatureHashCode(app).length());
        assertNull(CUtils.getSavedObject(app));
        assertNull(CUtils.getSavedMetroObject(app));

        Host.installSignedApp();
        // Once the signed app is installed, the same two calls return 13 and 4 entries.
        assertEquals(13, CUtils.getSavedObject(app).size());
        assertEquals(4, CUtils.getSavedMetroObject(app).size());
    }
}
