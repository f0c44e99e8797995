package taldenex;

/**
 * The progress tray of PDF signing.
 */
public class Loader extends Infotray {
}
