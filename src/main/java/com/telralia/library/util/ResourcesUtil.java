/*
 * Resolves resource ids by name in the Context's package, which lets library code find resources
 * packaged in the host app.
 */
package com.telralia.library.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称查找资源id，资源打包在宿主应用的包名下。
 */
public class ResourcesUtil {

    private Context mContext;

    private ResourcesUtil(Context context) {
        mContext = context;
    }

    public static ResourcesUtil get(Context context) {
        // Creates a new wrapper on every call; nothing is cached.
        return new ResourcesUtil(context);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    private int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists.
        return getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getStyle(String name) {
        return getIdentifier(name, "style");
    }

    public int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public int getString(String name) {
        return getIdentifier(name, "string");
    }

    public float getDimenValue(String name) {
        // An id of 0 from a missing name makes getDimension throw Resources.NotFoundException.
        return getResources().getDimension(getIdentifier(name, "dimen"));
    }
}
