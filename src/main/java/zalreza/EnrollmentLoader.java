package zalreza;

import taldenex.Infotray;

/**
 * The progress tray of enrollment.
 */
public class EnrollmentLoader extends Infotray {
}
