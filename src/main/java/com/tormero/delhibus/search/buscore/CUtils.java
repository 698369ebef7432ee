/*
 * Loads the app's saved bus and metro data. Each loader passes a key and a named file to
 * DecryptUtils.decrypt, then deserializes the returned bytes with Java serialization. The key
 * comes from getApplicationSignatureHashCode, so it depends on the installed package's signing
 * signature. Any failure along the way is printed and turned into a null result.
 */
package com.tormero.delhibus.search.buscore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tormero.delhibus.search.buscore.crypt.DecryptUtils;
import com.tormero.delhibus.search.buscore.dto.MasterDetailsDelhiSmallDTO;
import com.tormero.delhibus.search.metrocore.dto.MetroRouteDTO;
import com.tormero.delhibus.search.metrocore.util.Line;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

public class CUtils {
    
    /**
     * Called by BusCoreSearch.initializeData; the stored object must be a serialized List.
     */
    public static List<MasterDetailsDelhiSmallDTO> getSavedObject(Context context) {
        List<MasterDetailsDelhiSmallDTO> masterList = null;
        try {
            byte[] decrypt = DecryptUtils.decrypt(getApplicationSignatureHashCode(context),
                    "delhiBusRouteDetailEncrypt.encrypted", context);
            InputStream file = new ByteArrayInputStream(decrypt);
            InputStream buffer = new BufferedInputStream(file);
            ObjectInputStream input = new ObjectInputStream(buffer);
            long startTime = System.currentTimeMillis();
            // The cast is unchecked, so a list holding the wrong element type only fails later,
            // when an element is used.
            masterList = (List<MasterDetailsDelhiSmallDTO>) input.readObject();
            long endTime = System.currentTimeMillis();
            // Prints the deserialization time to standard output.
            System.out.println("That took " + (endTime - startTime) + " milliseconds");
            input.close();
            file.close();
            return masterList;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception getting file ->" + e.getMessage());
            return null;
        }
    }
    
    /**
     * Same steps as getSavedObject, but reads a different file and expects a serialized Map keyed
     * by Line.
     */
    public static Map<Line, List<MetroRouteDTO>> getSavedMetroObject(Context context) {
        Map<Line, List<MetroRouteDTO>> metroRouteMap = null;
        try {
            byte[] decrypt = DecryptUtils.decrypt(getApplicationSignatureHashCode(context),
                    "delhiMetroRouteDetails.encrypted", context);
            InputStream file = new ByteArrayInputStream(decrypt);
            InputStream buffer = new BufferedInputStream(file);
            ObjectInputStream input = new ObjectInputStream(buffer);
            long startTime = System.currentTimeMillis();
            metroRouteMap = (Map<Line, List<MetroRouteDTO>>) input.readObject();
            long endTime = System.currentTimeMillis();
            System.out.println("That took " + (endTime - startTime) + " milliseconds");
            input.close();
            file.close();
            return metroRouteMap;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception getting file ->" + e.getMessage());
            return null;
        }
    }

    /**
     * Key text is the signing signature's hashCode followed by a fixed suffix.
     */
    public static String getApplicationSignatureHashCode(Context context) {
        String code = "";
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // only the last signature's hash is kept
            for (Signature signature : signatures) {
                code = String.valueOf(signature.hashCode());
            }
        } catch (Exception e) {

        }
        return code + "delhiT";
    }

}
