package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group QR code made by the app's CreateQRCodeTask (with the group image over its middle) is
 * read back by the app's own picture decoder, ImageUtil.decodeBarcode (the scanner's camera path:
 * QrCodeTest).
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
}
