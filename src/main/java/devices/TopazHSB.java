/*
 * Drives a SigPlus signature tablet. startInstance loads a native library from the given path,
 * creates the SigPlus bean, sets the port and model, and clears the pad. captureImage then stops
 * capture, renders the signature at a fixed size and returns it as Base64-encoded PNG text. Both
 * methods write into one DeviceResponse object, so a capture returns the same object that
 * startInstance marked, now holding the image data. captureImage depends on startInstance having
 * assigned sigObj first.
 */
package devices;

import com.topaz.sigplus.SigPlus;

import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;

public class TopazHSB {

    /**
     * Stays null until startInstance creates the bean.
     */
    SigPlus sigObj = null;
    DeviceResponse response = new DeviceResponse();

    public DeviceResponse startInstance(String sourcePath){
        try{
            // A load failure is only printed, so bean creation is still attempted afterwards.
            System.load(sourcePath);
            System.out.println("Initiated dll file");
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }
        try{
            ClassLoader cl = SigPlus.class.getClassLoader();
            sigObj = (SigPlus) Beans.instantiate(cl, "com.topaz.sigplus.SigPlus");
            sigObj.setTabletComPort("HID1");

            // Switching the state off and then on restarts capture on the port set above.
            sigObj.setTabletState(0);

            sigObj.setTabletState(1);

            sigObj.setTabletModel("SignatureGemLCD4X3New");
            System.out.println(sigObj.getKeyReceipt());
            sigObj.clearTablet();
            // This point is reached only if every tablet call above completed without throwing.
            response.setStatus("success");
            System.out.println(sigObj.getTabletState());

        }catch(Exception e){
            e.printStackTrace();
            response.setStatus("failure");
        }

        return response;
    }

    public DeviceResponse captureImage(){

        try{
            // Capture is switched off so the signature stays fixed while it is rendered.
            sigObj.setTabletState(0);
            /*  Center justify the signature image */
            sigObj.setImageJustifyMode(5);
            /*  Set the pen width of the image */
            sigObj.setImagePenWidth(5.0f);
            /*  Set default size of the image */
            sigObj.setSize(100,100);
            // These calls fix the output image at 1000 by 350 pixels.
            sigObj.setImageXSize(1000);
            sigObj.setImageYSize(350);
            BufferedImage sigImage = sigObj.sigImage();
            int w = sigImage.getWidth(null);
            int h = sigImage.getHeight(null);
            int pixels[] = new int[w * h * 2];
            sigImage.setRGB(0, 0, 0, 0, pixels, 0, 0);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The PNG is encoded into memory, so nothing is written to disk.
            ImageIO.write(sigImage, "png", baos);
            byte[] byteImage = baos.toByteArray();
            String imageData = new String(Base64.encodeBase64(byteImage));
            response.setResponse(imageData);
            System.out.println(imageData);

        }catch(Exception ex){
            // The status is cleared before the unchecked rethrow; GetDevice catches it and
            // replaces the response with a failure.
            response.setStatus(null);
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }



        return response;
    }

    /**
     * Manual test: the two dialogs pause between start and capture so that a signature can be
     * drawn on the pad.
     */
    public static void main(String[] args){
        try{
            TopazHSB topaz = new TopazHSB();
            topaz.startInstance("C:/Users/sampleuser/Desktop/sigplusjava2_68/SIGUSBDLL_WINDOWS/32bit_JVM/SigUsb.dll");
            JOptionPane.showMessageDialog(null,"Capture");
            JOptionPane.showMessageDialog(null,"Capture");
            topaz.captureImage();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }




}
