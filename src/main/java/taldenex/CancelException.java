package taldenex;

/**
 * Checked, so every caller must catch or declare it; it carries no message or cause.
 */
public class CancelException extends Exception {
    //User cancelled.
}
