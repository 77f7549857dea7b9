/*
 * Turns the result of permission request code 0, the code PermissionManager.RequestPermissions
 * uses, into a JSON object of permission name to grant result, and sends it to Unity.
 */
package com.valvalix.unitysdk;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityPermission extends UnityPlayerActivity {
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 if (0 == requestCode) {
			 JSONObject permissionObject = new JSONObject();
			 for (int i = 0; i < permissions.length; i++) {
				 try {
					 // Values are PackageManager results, 0 for granted and -1 for denied, e.g.
					 // {"android.permission.CAMERA":0}.
					 permissionObject.put(permissions[i], grantResults[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
			 UnityPlayer.UnitySendMessage("[GPermissionManager]", "OnRequestPermissionCB", permissionObject.toString());
		 }
	 }
}
