package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Decodes data of one class into a resource of another (Glide's ResourceDecoder), as the handler
 * registry ({@link EventDispatcher}) holds it.
 */
public interface ResourceHandler<T, R> extends ResourceDecoder<T, R> {
}
