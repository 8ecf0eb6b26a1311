/*
 * One static slot holding the current bitmap, null until assigned.
 */
package com.gardanex.cagcoolartblend.data;

import android.graphics.Bitmap;

public class ImageStore {

    public static Bitmap bitmap = null;

}
