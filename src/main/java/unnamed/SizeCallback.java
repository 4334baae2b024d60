package unnamed;

import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Receives the size a target will be loaded at (Glide's SizeReadyCallback).
 */
public interface SizeCallback extends SizeReadyCallback {
}
