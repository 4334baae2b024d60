package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-back for activities: each screen gets a page (init), its content is wrapped in a layout
 * that follows a drag from the left edge (attach), and the page is dropped again on destroy
 * (release). Pages are kept in start order, so the page below another is the previous screen.
 */
public class SwipeBackHelper {

    public static final List<EmojiPageListener> pages = new ArrayList<>();

    public static synchronized void init(Activity activity) {
        if (find(activity) == null) {
            pages.add(new EmojiPageListener(activity));
        }
    }

    public static synchronized EmojiPageListener getConfig(Activity activity) {
        EmojiPageListener page = find(activity);
        if (page == null) {
            page = new EmojiPageListener(activity);
            pages.add(page);
        }
        return page;
    }

    public static synchronized void attach(Activity activity) {
        getConfig(activity).wrapContent();
    }

    public static synchronized void release(Activity activity) {
        EmojiPageListener page = find(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    /**
     * The page started before the given one, or null for the first.
     */
    public static synchronized EmojiPageListener getPreviousPage(EmojiPageListener page) {
        int index = pages.indexOf(page);
        if (index > 0) {
            return pages.get(index - 1);
        }
        return null;
    }

    public static EmojiPageListener find(Activity activity) {
        for (EmojiPageListener page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
