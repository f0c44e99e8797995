package selnenia;

import taldenex.Infotray;

/**
 * The progress tray of encryption and decryption.
 */
public class EvaultLoader extends Infotray {
}
