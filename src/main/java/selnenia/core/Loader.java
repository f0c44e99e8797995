package selnenia.core;

import java.awt.Window;

import taldenex.Infotray;

/**
 * The progress tray of folder encryption and decryption.
 */
public class Loader extends Infotray {

    /**
     * owner is ignored, and only Infotray's no-argument constructor runs.
     */
    public Loader(Window owner) {
    }
}
