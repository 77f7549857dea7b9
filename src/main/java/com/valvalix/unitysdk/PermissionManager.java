/*
 * Checks and requests Android runtime permissions given as a JSON array of permission names.
 * ShowDialog returns true when all of them are already held; otherwise it posts a custom notice
 * dialog to the UI thread and returns false at once. The dialog's quit button finishes the
 * activity. Its OK button calls RequestPermissions, which asks the system with request code 0 so
 * the answer reaches MainActivityPermission.onRequestPermissionsResult.
 */
package com.valvalix.unitysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;

public class PermissionManager {
	public static boolean ShowDialog(final String permissionsJson) {
		if (true == HasPermissions(permissionsJson)) {
			return true;
		}

    	// The dialog is built on the UI thread after ShowDialog has already returned false. The
    	// caller learns the outcome only through the permission callback or through the activity
    	// finishing.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			  public void run() {
				  final Dialog dlg = new Dialog(UnityPlayer.currentActivity);
				  Context context = UnityPlayer.currentActivity.getApplicationContext();
				  dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				  // The layout, view ids and texts are all looked up by name through ResourceUtil,
				  // and setText receives string resource ids.
				  dlg.setContentView(ResourceUtil.getResourceId(context, "permission_notice", "layout"));

				  TextView textView_title = dlg.findViewById(ResourceUtil.getResourceId(context, "textView_title", "id"));
				  textView_title.setText(ResourceUtil.getResourceId(context, "permission_notice_title", "string"));

				  TextView textView_desc = dlg.findViewById(ResourceUtil.getResourceId(context, "textView_desc", "id"));
				  textView_desc.setText(ResourceUtil.getResourceId(context, "permission_notice_desc", "string"));

				  Button button_quit = dlg.findViewById(ResourceUtil.getResourceId(context, "button_quit", "id"));
				  button_quit.setText(ResourceUtil.getResourceId(context, "permission_notice_quit", "string"));
				  button_quit.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View view) {
						 dlg.dismiss();
						 UnityPlayer.currentActivity.finish();
					 }
				 });

				  Button button_ok = dlg.findViewById(ResourceUtil.getResourceId(context, "button_ok", "id"));
				  button_ok.setText(ResourceUtil.getResourceId(context, "permission_notice_ok", "string"));
				  button_ok.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View view) {
						 dlg.dismiss();
						 RequestPermissions(permissionsJson);
					 }
				 });
				  dlg.show();
				  dlg.setOwnerActivity(UnityPlayer.currentActivity);
				  dlg.setCanceledOnTouchOutside(false); //Prevent dialog close on touching outside
			  }
		  }
	  );

		return false;
	}

	public static void RequestPermissions(String permissionsJson) {
		try {
			JSONArray jsonArray = new JSONArray(permissionsJson);
			String[] permissions = getStringArray(jsonArray);
			// Asks only when at least one permission is missing. Below API 23 hasPermissions is
			// true, so requestPermissions, added in API 23, is never reached there.
			if (!PermissionManager.hasPermissions(permissions)) {
				UnityPlayer.currentActivity.requestPermissions(permissions, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static boolean HasPermissions(String permissionsJson) {
		try {
			JSONArray jsonArray = new JSONArray(permissionsJson);
			String[] permissions = getStringArray(jsonArray);
			return PermissionManager.hasPermissions(permissions);
		} catch (JSONException e) {
			// Malformed JSON is treated as not granted.
			e.printStackTrace();
			return false;
		}
	}

	public static boolean HasPermission(String permissionKey){
		// Before API 23 permissions are granted at install time, so every key counts as held.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return true;
		}

		int hasPermission;
		hasPermission = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity.getApplicationContext(), permissionKey);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			return false;
		}

		return true;
	}

	private static boolean hasPermissions(String[] permissions) {
		// An empty array has no missing permission and so returns true.
		for (int i = 0; i < permissions.length; i++) {
			if (false == PermissionManager.HasPermission(permissions[i])) {
				return false;
			}
		}

		return true;
	}

	private static String[] getStringArray(JSONArray jsonArray)
	{
		String[] stringArray = null;

		if (null == jsonArray) {
			return stringArray;
		}

		stringArray = new String[jsonArray.length()];
		for (int i = 0; i < stringArray.length; ++i) {
			// optString turns each element into text, so non-string entries such as numbers do not
			// throw.
			stringArray[i] = jsonArray.optString(i);
		}

		return stringArray;
	}
}
