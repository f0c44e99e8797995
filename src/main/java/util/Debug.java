package util;

/**
 * Affiche un message si celui-ci est activé.
 */
public class Debug {
	/** Vrai si Debug est activé */
	private static boolean _debugOn = false;

	/** Méthode d'activation : true => Debug activé */
	public static void setDebug(boolean debugOn) {
		_debugOn = debugOn;
	}

	/** Méthode d'activation : true => Debug activé */
	public static void setEnabled(boolean debugOn) {
		_debugOn = debugOn;
	}

	/** retourne true si activé */
	public static boolean getEnabled() {
		return _debugOn;
	}

	/** Affiche le message si activé. */
	public static void println(String message) {
		// si debug désactivé => retour
		if (!_debugOn)
			return;
		// Prints to standard output only while the shared flag is on; the flag is static, so
		// enabling it affects every caller in the process.
		System.out.println("+++ DEBUG +++ " + message);
	}
}
