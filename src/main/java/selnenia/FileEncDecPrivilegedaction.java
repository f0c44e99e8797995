package selnenia;

import selnenia.core.Signerresponse;

import java.security.PrivilegedAction;

/**
 * Hands the selected encrypt or decrypt action to Getresult and returns it once done.
 */
public class FileEncDecPrivilegedaction implements PrivilegedAction {

    private final Signerresponse response;

    public FileEncDecPrivilegedaction(Signerresponse response) {
        this.response = response;
    }

    /**
     * Encrypts or decrypts as Store says; returns once the work, and any dialog, is done.
     */
    public Object run() {
        // The Getresult constructor performs the whole action before this returns.
        return new Getresult(response);
    }
}
