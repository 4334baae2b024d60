// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// the location of a stored file; the viewer passes it to its provider (null for local files).
package com.tangxiaolv.telegramgallery.TL;

public class FileLocation {
}
