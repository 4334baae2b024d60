/*
 * Adds no members, so it behaves exactly like DefaultModule.
 */
package com.garsatro.im.glide;

import unnamed.DefaultModule;

public class GlideCacheModule extends DefaultModule {
}
