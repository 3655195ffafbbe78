package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** SMS stand-in: logs the code it "sends" and keeps it for the check. */
public class Sms {
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    public synchronized String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    public synchronized boolean check(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** The last code sent to phone, or null (what the user would read on the phone). */
    public synchronized String last(String phone) {
        return codes.get(phone);
    }
}
