package unnamed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存已注册的 {@link ImageHeaderParser} 列表。
 *
 */
public final class ImageHeaderParserRegistry {
    /**
     * Parsers are kept in registration order, and duplicates are allowed.
     */
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    /**
     * 返回已注册的 {@link ImageHeaderParser}。
     *
     * @return list of {@link ImageHeaderParser}
     */
    @NonNull
    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the backing list itself. The lock covers only this call, not the caller's later
        // use of the list.
        return parsers;
    }

    /**
     * 将 {@link ImageHeaderParser} 添加到列表中
     *
     * @param parser The instance of {@link ImageHeaderParser}
     */
    public synchronized void addParser(@NonNull ImageHeaderParser parser) {
        parsers.add(parser);
    }
}
