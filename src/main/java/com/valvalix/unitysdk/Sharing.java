/*
 * Shares an image from an "images" folder inside the current activity's internal files directory.
 * GetDirectory creates that folder if needed and returns its path, so callers can write the file
 * there before sharing. Send builds a FileProvider URI for the named file and starts a send
 * activity with subject, text and the image attached.
 */
package com.valvalix.unitysdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class Sharing
{
    static public String GetDirectory()
    {
        File dir = new File(UnityPlayer.currentActivity.getFilesDir(), "images");
        if(!dir.isDirectory())
            dir.mkdirs();

        return dir.getAbsolutePath();
    }

    static public void Send(String subject, String msg, String filename)
    {
        File dir = new File(UnityPlayer.currentActivity.getFilesDir(), "images");
        File file = new File(dir, filename);
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        Log.d("Unity", "Send=" + file.getAbsolutePath());

        // A missing file is only logged; the URI is still built and the intent is still sent.
        if(!file.exists())
        {
            Log.d("Unity", "not found file");
        }

        // The authority is the package name plus ".fileprovider", so the app's declared provider
        // must use exactly that authority for the lookup to succeed.
        Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, ResourceUtil.getPackageName(context) + ".fileprovider", file);
        Log.d("Unity", "uri.getPath()=" + uri.getPath());

        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // 선택된 대상의 메시지에 미리 표시할 메시지
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This grant lets the receiving app read the shared URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        UnityPlayer.currentActivity.startActivity(intent);
    }
}
