// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. Holds a drawable resource id; the Bitmap is decoded on first draw.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource this icon was made from (not in the real SDK; for inspection). */
    public int getResourceId() {
        return resourceId;
    }

    Bitmap bitmap(Resources res) {
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resourceId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
