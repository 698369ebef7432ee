/*
 * Checked exception that DecryptUtils throws, wrapping the underlying crypto or I/O cause.
 */
package com.tormero.delhibus.search.buscore.crypt;

public class CryptoExc extends Exception {
    public CryptoExc() {
    }

    public CryptoExc(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
