package unnamed;

import android.view.View;

/**
 * View lookups for the {@code *_ViewBinding} classes. A required view that is missing, or a view
 * of the wrong type, throws IllegalStateException naming the field or method it was bound for;
 * only {@link #findOptionalView} gives null.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T find(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T extends View> T find(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T extends View> T findView(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T extends View> T findView(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T extends View> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return (T) view;
        }
        throw new IllegalStateException("Required view '" + resourceName(source, id) + "' with ID " + id
                + " for " + who + " was not found.");
    }

    public static <T extends View> T findRequiredView(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T extends View> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = findRequiredView(source, id, who);
        return castView(view, id, who, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findOptionalView(View source, int id, String who) {
        return (T) source.findViewById(id);
    }

    public static <T extends View> T castRequiredView(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T extends View> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + resourceName(view, id) + "' with ID " + id + " for " + who
                    + " was of the wrong type (" + view.getClass().getName() + ", not " + cls.getName() + ").", e);
        }
    }

    private static String resourceName(View view, int id) {
        if (view == null) {
            return String.valueOf(id);
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}
