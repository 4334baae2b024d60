/*
 * Static helpers returning the ViewFactory instance as the default Navigator, a new
 * DefaultFormatter, or a TextViewAdapter wrapping a given TextView.
 */
package unnamed;

import android.widget.TextView;

public class UiFactory {

    public static Navigator createDefault() {
        return ViewFactory.getInstance();
    }

    public static Formatter createWrapper() {
        return new DefaultFormatter();
    }

    public static ViewAdapter createForTextView(TextView v) {
        return new TextViewAdapter(v);
    }

}
