/*
 * Runs barcode decoding on a thread with its own Looper. The constructor builds the ZXing hint
 * table, and run creates a DecodeHandler from the capture fragment and those hints, then releases
 * the latch and loops. getHandler blocks on the latch until run has set the handler. The thread
 * must therefore be started before getHandler is called, or the caller waits forever.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.garsatro.im.scan.CaptureFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public final CaptureFragment capture;
    public final Hashtable<DecodeHintType, Object> hints;
    public Handler handler;
    public final CountDownLatch latch;

    public DecodeThread(CaptureFragment capture,
                 Vector<BarcodeFormat> decodeFormats,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.capture = capture;
        latch = new CountDownLatch(1);

        // Hashtable rejects null values, so resultPointCallback must be non-null or the
        // constructor throws NullPointerException, and characterSet is put only when present.
        hints = new Hashtable<>(3);

        // Fall back to all supported formats when none are given.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        // The format vector is stored by reference, whether it is the caller's vector or the
        // freshly built default.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // Once the count reaches zero this returns at once. If the wait is interrupted, the
            // handler returned may still be null.
            latch.await();
        } catch (InterruptedException ie) {
            // ignored; return whatever handler is set
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare has to come first, because the Handler built on the next line binds to the
        // current thread's Looper.
        Looper.prepare();
        handler = new DecodeHandler(capture, hints);
        // Counted down only after handler is assigned, so a caller released from await sees the
        // handler; the latch supplies the memory visibility between threads.
        latch.countDown();
        // Blocks here, processing decode messages, until this Looper is quit.
        Looper.loop();
    }

}
