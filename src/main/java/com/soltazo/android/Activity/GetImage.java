/*
 * Downloads each file named by a task parameter and saves it on disk, one after another on the
 * AsyncTask's background thread. doInBackground splits each "dir,url,name" string and passes the
 * url and target File to download. download creates the directory, checks the HTTP status and
 * streams the body to the file. Each failure is logged and the loop moves on to the next
 * parameter.
 */
package com.soltazo.android.Activity;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files in the background. Each parameter is "dir,url,name": the file at url is saved
 * as new File(dir, name), creating dir when needed.
 */
public class GetImage extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        for (String param : params) {
            String[] parts = param.split(",", 3);
            if (parts.length < 3) {
                Log.e("GetImage", "bad parameter: " + param);
                continue;
            }
            download(parts[1], new File(parts[0], parts[2]));
        }
        return null;
    }

    private void download(String url, File target) {
        File dir = target.getParentFile();
        // mkdirs is tried only when the directory is missing; if it fails, this download is
        // skipped instead of failing later in FileOutputStream.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.e("GetImage", "cannot create " + dir);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Integer division keeps the hundreds digit, so any 2xx status passes: 204 / 100 is 2,
            // while 304 / 100 is 3 and is logged and skipped.
            if (connection.getResponseCode() / 100 != 2) {
                Log.e("GetImage", url + " -> " + connection.getResponseCode());
                return;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e("GetImage", url + ": " + e);
            // Removes a partly written file so a broken transfer leaves no truncated image behind;
            // the result of delete is ignored.
            target.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
