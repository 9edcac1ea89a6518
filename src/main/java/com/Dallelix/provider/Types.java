/*
 * Names the authority, base uri and three columns that TypeProvider and DBHelper use for
 * PayTypeInfo. _id comes from BaseColumns, and SH_TYPEID is the key that single-row uris select
 * on.
 */
package com.Dallelix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Types implements BaseColumns {
    public Types() {
    }

    public static final String AUTHORITY = "com.Dallelix.provider.TYPES";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/type1");

    // 品项编号
    public static final String SH_TYPEID = "SH_TYPEID";
    // 品项名称
    public static final String SH_TYPENAME = "SH_TYPENAME";
    // 是否允许自定义
    public static final String SH_ISDEFINE = "SH_ISDEFINE";
}
