/*
 * Lets an implementer set one image's visibility from an int value.
 */
package com.tormero.delhibus.interfaces;

public interface IMainAct {
    void showOrHideWhatsUpImage(int visibility);
}
