package unnamed;

/**
 * Sends an SMS code to a phone for registration (RegisterActivity); the same call as SendCodeRequest.
 */
public class SendSmsCodeRequest extends SendCodeRequest {

    public SendSmsCodeRequest(String countryCode, String phone) {
        super(countryCode, phone);
    }
}
