package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.garsatro.im.scan.CaptureFragment;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

/**
 * A group QR code made by the app's CreateQRCodeTask (with the group image over its middle) is
 * read back by the app's own decoders: ImageUtil.decodeBarcode (a picture) and the scanner's
 * DecodeHandler (a camera frame), which hands the text to the CaptureFragment's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateQRCodeTaskTest {

    @Test
    public void groupQrCodeReadsBackToItsContent() {
        String content = "garsatro://group?gid=4711&code=Zk3p9Q";

        Bitmap[] bitmaps = new CreateQRCodeTask(RuntimeEnvironment.getApplication(), 18, 4711, content).call();

        assertNotNull(bitmaps[1]);
        assertEquals(800, bitmaps[1].getWidth());
        Result result = ImageUtil.decodeBarcode(bitmaps[1]);
        assertNotNull("the app's decoder finds no QR code", result);
        assertEquals(content, result.getText());
    }

    @Test
    public void cameraFrameOfTheCodeIsDecodedByTheScanner() {
        String content = "garsatro://user?uid=1024";
        Bitmap qr = new CreateQRCodeTask(RuntimeEnvironment.getApplication(), 18, 1024, content).call()[1];
        int width = qr.getWidth();
        int height = qr.getHeight();
        int[] pixels = new int[width * height];
        qr.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] frame = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            frame[i] = (byte) (pixels[i] & 0xff);
        }
        CaptureFragment fragment = new CaptureFragment();
        final String[] scanned = new String[1];
        fragment.setScanListener(new CaptureFragment.ScanListener() {
            @Override
            public void onScanResult(String text) {
                scanned[0] = text;
            }
        });

        new DecodeHandler(fragment, new Hashtable<DecodeHintType, Object>()).decodeFrame(frame, width, height);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(content, scanned[0]);
    }
}
