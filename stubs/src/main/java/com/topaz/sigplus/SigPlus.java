/*
 * Stand-in for the signature pad's SDK and the pad itself (a device): a bean that keeps the state
 * it is given and returns a blank signature image of the size set.
 */
package com.topaz.sigplus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class SigPlus {

    private String tabletComPort;
    private String tabletModel;
    private int tabletState;
    private int imageJustifyMode;
    private float imagePenWidth;
    private int imageXSize = 1;
    private int imageYSize = 1;

    public void setTabletComPort(String port) {
        tabletComPort = port;
    }

    public void setTabletModel(String model) {
        tabletModel = model;
    }

    public void setTabletState(int state) {
        tabletState = state;
    }

    public int getTabletState() {
        return tabletState;
    }

    /** The pad sends no key receipt here. */
    public long getKeyReceipt() {
        return 0;
    }

    public void clearTablet() {
    }

    public void setImageJustifyMode(int mode) {
        imageJustifyMode = mode;
    }

    public void setImagePenWidth(float width) {
        imagePenWidth = width;
    }

    public void setSize(int width, int height) {
    }

    public void setImageXSize(int width) {
        imageXSize = width;
    }

    public void setImageYSize(int height) {
        imageYSize = height;
    }

    public BufferedImage sigImage() {
        BufferedImage image = new BufferedImage(imageXSize, imageYSize, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, imageXSize, imageYSize);
        g.dispose();
        return image;
    }
}
