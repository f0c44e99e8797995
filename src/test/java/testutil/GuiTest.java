package testutil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A test of a part's windows: the providers registered as the applet host does them, a temporary
 * folder, and no window left open after each test.
 */
public abstract class GuiTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void providers() {
        Pdfs.registerProviders();
    }

    /**
     * Runs after failures too, so a leftover dialog cannot match the next test's lookup.
     */
    @After
    public void closeWindows() throws Exception {
        Gui.disposeAll();
    }
}
