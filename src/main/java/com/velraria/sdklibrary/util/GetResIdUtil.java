/*
 * Looks up resource ids by name at runtime with getIdentifier in the app's own package. TYPE holds
 * the resource type names, and an unknown name gives 0.
 */
package com.velraria.sdklibrary.util;

import android.content.Context;

public class GetResIdUtil {
    public static int getId(Context context, String type, String resName){
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    public interface TYPE{
        String ID = "id";
        String STRING = "string";
        String DRAWABLE = "drawable";
        String COLOR = "color";
        String STYLE = "style";
        String MIPMAP = "mipmap";
        String LAYOUT = "layout";
    }
}
