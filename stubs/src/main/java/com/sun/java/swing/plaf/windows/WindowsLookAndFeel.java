/*
 * Stand-in for the Windows look and feel, which only Windows JDKs hold: a plain look and feel
 * (Metal's) under the Windows class name, so that setLookAndFeel passes.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
