/*
 * Declares an empty class with no fields or methods.
 */
package com.garsatro.im.widget;

public class PackageInfo {
}
