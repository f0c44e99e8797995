package F16;

import java.awt.Window;

import taldenex.Infotray;

/**
 * The progress tray of merge and sign.
 */
public class F16Loader extends Infotray {

    public F16Loader() {
    }

    /**
     * The owner argument is not used, so both constructors build the same tray.
     */
    public F16Loader(Window owner) {
    }
}
