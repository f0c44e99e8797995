package util;

/**
 * The operating system that runs this program.
 */
public class OperatingSystem {

    /**
     * True when the os.name system property starts with "windows" in any letter case.
     */
    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }
}
