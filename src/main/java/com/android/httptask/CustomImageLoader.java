/*
 * Subclass of the Universal Image Loader ImageLoader that adds no members.
 */
package com.android.httptask;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomImageLoader extends ImageLoader {

}
