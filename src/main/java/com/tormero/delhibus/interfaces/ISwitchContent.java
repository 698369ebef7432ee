package com.tormero.delhibus.interfaces;

/**
 * Lets the exit dialog tell its host the user's answer.
 */
public interface ISwitchContent {
     /**
      * True when the user chose to exit.
      */
     void isExit(boolean exit);
}
