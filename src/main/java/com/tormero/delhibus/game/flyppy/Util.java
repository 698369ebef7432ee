package com.tormero.delhibus.game.flyppy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Util {

    /**
     * Decodes a drawable into a bitmap with an 8-bit alpha channel (ARGB_8888), so that the
     * transparent parts of the game's art stay transparent.
     */
    public static Bitmap getBitmapAlpha8(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), id, options);
    }
}
