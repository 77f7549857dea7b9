/*
 * Looks up Android resource ids by name in the app's own package, removing any file extension
 * first.
 */
package com.valvalix.unitysdk;

import android.content.Context;

public class ResourceUtil {
    static public int getResourceId(Context context, String resourceName, String resourceType)
    {
        String packageName = getPackageName(context);
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(getFileNameWithoutExtension(resourceName), resourceType, packageName);
    }

    static public String getFileNameWithoutExtension(String fileName)
    {
        // Only the last dot is cut, so "icon.v2.png" becomes "icon.v2".
        int pmark = fileName.lastIndexOf('.');

        if(pmark >= 0){
            fileName = fileName.substring(0, pmark);
        }

        return fileName;
    }

    static public String getPackageName(Context context) {
        return context.getPackageName();
    }


}
