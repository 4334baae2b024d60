package unnamed;

/**
 * Start state of the process, read by BaseActivity: -1 until the launcher screen has run (a screen
 * restored after the process was killed then goes back through the splash), 2 once it has.
 */
public class IndexHolder {

    public static IndexHolder instance;

    public int value = -1;

    public static synchronized IndexHolder getInstance() {
        if (instance == null) {
            instance = new IndexHolder();
        }
        return instance;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
