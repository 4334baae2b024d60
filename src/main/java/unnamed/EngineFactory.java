/*
 * Factory contract that builds a LoadMoreFooter for a given context and container.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

public interface EngineFactory {
      @NonNull LoadMoreFooter create(
            @NonNull Context context,
            @NonNull FooterContainer container);
}
