/*
 * Checks the action-then-status protocol of GetDevice: each initiateAction call sets a status read
 * through getStatus. A capture also leaves the image, as a Base64 PNG, in getResponse.
 */
package devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class GetDeviceTest {

    @Test
    public void capturesTheSignatureAsABase64PngOfTheSizeSet() throws Exception {
        GetDevice device = new GetDevice();
        device.init();
        // After init, start with an empty third argument succeeds, and the capture that follows
        // yields a 1000 by 350 image.
        device.initiateAction("topaz", "start", "");
        assertEquals("success", device.getStatus());
        device.initiateAction("topaz", "capture", "");
        assertEquals("success", device.getStatus());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(device.getResponse())));
        assertEquals(1000, image.getWidth());
        assertEquals(350, image.getHeight());

        // stop is not an accepted action and reports invalid action.
        device.initiateAction("topaz", "stop", "");
        assertEquals("invalid action", device.getStatus());
    }

    @Test
    public void reportsAFailedStartOrCaptureAsFailure() {
        // Without init, start with a null argument fails. A later capture fails too and leaves the
        // response null.
        GetDevice device = new GetDevice();
        device.initiateAction("topaz", "start", null);
        assertEquals("failure", device.getStatus());

        device.initiateAction("topaz", "capture", "");
        assertEquals("failure", device.getStatus());
        assertNull(device.getResponse());
    }
}
