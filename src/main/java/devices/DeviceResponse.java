package devices;

/**
 * The outcome of a device action: its status and the data it returned.
 */
public class DeviceResponse {

    /**
     * Free text set by callers, such as "success", "failure" or "invalid action"; for a capture
     * the response holds the Base64 PNG.
     */
    private String status;
    private String response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
