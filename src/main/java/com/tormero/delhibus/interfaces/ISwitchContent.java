package com.tormero.delhibus.interfaces;

/**
 * Lets content report its display state to its host.
 */
public interface ISwitchContent {
     /**
      * The flag says whether the display view is currently shown.
      */
     void isExit(boolean isShowingDisplayView);
}
