/*
 * Acts as an applet front end that sends a device name and an action to a signature-tablet helper,
 * and keeps the latest DeviceResponse so that getStatus and getResponse can read it afterwards.
 * The "start" action must run before "capture", because capture uses the tablet object that start
 * creates inside the shared TopazHSB instance. When either action throws, the exception is printed
 * and the response is replaced by a fresh one marked "failure".
 */
package devices;

import java.security.PrivilegedAction;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class GetDevice extends JApplet implements PrivilegedAction{
    /**
     * Holds the result of the most recent initiateAction call; it starts empty, so the getters
     * read blank values until an action runs.
     */
    DeviceResponse response = new DeviceResponse();
    /**
     * A single helper is reused across calls so that the tablet opened by "start" stays available
     * to "capture".
     */
    TopazHSB topaz = new TopazHSB();
    public void init() {
        super.init();
        System.out.println("Initializing the Applet");
    }

    public void initiateAction(String deviceName,String actionType,String sourcePath){
        // Device names other than "topaz" leave the previous response untouched.
        if(deviceName.equalsIgnoreCase("topaz")){
            if(actionType.equalsIgnoreCase("start")){
                try{
                    response = topaz.startInstance(sourcePath);
                }catch(Exception ex){
                    ex.printStackTrace();
                    response = new DeviceResponse();
                    response.setStatus("failure");
                }
            }else if(actionType.equalsIgnoreCase("capture")){
                try{
                    response = topaz.captureImage();
                    // Status is set here because captureImage only adds image data to the shared
                    // response.
                    response.setStatus("success");
                }catch (Exception ex){
                    ex.printStackTrace();
                    response = new DeviceResponse();
                    response.setStatus("failure");
                }
            }else{
                response = new DeviceResponse();
                response.setStatus("invalid action");
            }
        }
    }

    public String getStatus(){
        return response.getStatus();
    }
    public String getResponse(){
        return response.getResponse();
    }


    public static void main(String args[]) {
        GetDevice device = new GetDevice();
        device.initiateAction("topaz","start","");
        String t = device.getResponse();
        System.out.println(device.getStatus());
        JOptionPane.showMessageDialog(null,"Capture");
        // The capture branch ignores its third argument, so passing the Base64 text here has no
        // effect.
        device.initiateAction("topaz","capture",t);

    }

    @Override
    public Object run() {
        return null;
    }
}
