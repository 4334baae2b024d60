/*
 * Decodes barcodes from camera preview frames on this handler's thread and reports each outcome to
 * the capture fragment's handler. A decode message carries the frame in obj and its width and
 * height in arg1 and arg2. decodeFrame rotates the frame, decodes it with the reader kept in
 * hints, then posts decode_succeeded with the result and a cropped bitmap, or decode_failed. A
 * quit message stops this thread's looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garsatro.im.R;
import com.garsatro.im.scan.CaptureFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

public final class DecodeHandler extends Handler {

  public static final String TAG = DecodeHandler.class.getSimpleName();

  public final CaptureFragment fragment;
  public final MultiFormatReader hints = new MultiFormatReader();

  public DecodeHandler(CaptureFragment fragment, Hashtable<DecodeHintType, Object> hints) {
    this.hints.setHints(hints);
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.decode) {
      decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
    } else if (message.what == R.id.quit) {
      Looper.myLooper().quit();
    }
  }

  /**
   * Rotates the frame by 90 degrees, decodes it and times how long it took. The same reader
   * is reused from one decode to the next.
   *
   * @param data   The preview frame.
   * @param width  The width of the preview frame.
   * @param height The height of the preview frame.
   */
  public final void decodeFrame(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();

    byte[] rotatedData = new byte[data.length];
    // Pixel (x, y) of the width-by-height frame moves to row x, column height-1-y of a
    // height-by-width frame, which is a clockwise quarter turn. With width 4 and height 3, pixel
    // (0, 0) lands at index 2.
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++)
        rotatedData[x * height + height - y - 1] = data[x + y * width];
    }

    // Width and height are swapped to match the rotated frame.
    CroppedLuminanceSource source = LuminanceSourceFactory.getInstance().buildLuminanceSource(rotatedData, height, width);
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

    Result rawResult = null;
    try {
      rawResult = hints.decode(bitmap);
    } catch (NotFoundException re) {
      // continue
    } finally {
      // Reset runs in finally so nothing from this attempt carries into the next frame's decode.
      hints.reset();
    }

    if (rawResult != null) {
      long end = System.currentTimeMillis();
      Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
      Message message = Message.obtain(fragment.getHandler(), R.id.decode_succeeded, rawResult);
      Bundle bundle = new Bundle();
      bundle.putParcelable("barcode_bitmap", source.renderCroppedBitmap());
      message.setData(bundle);
      message.sendToTarget();
    } else {
      Message message = Message.obtain(fragment.getHandler(), R.id.decode_failed);
      message.sendToTarget();
    }
  }

}
