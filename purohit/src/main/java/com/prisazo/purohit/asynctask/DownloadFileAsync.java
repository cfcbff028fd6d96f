/*
 * doInBackground does the copy on a background thread, and onPostExecute passes the path and the
 * file name to the delegate on the main thread. The name is kept in a field because onPostExecute
 * only receives the path.
 */
package com.prisazo.purohit.asynctask;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

// execute(url, fileName) saves the url's content as fileName in the documents folder on external
// storage; the result is the saved file's path, or null when the download failed.
public class DownloadFileAsync extends AsyncTask<String, Void, String> {

    public interface AsyncResponse {
        void AsyncTaskDownloadFileFinish(String result, String filename);
    }

    private AsyncResponse delegate;
    private String fileName;

    public DownloadFileAsync(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the source URL and params[1] is the bare file name.
        fileName = params[1];
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "/SchoolApp/Media/AssignmentDocuments/" + fileName);
            // Creates the folders on the first download. The result is ignored because they may
            // already exist.
            file.getParentFile().mkdirs();
            InputStream input = new URL(params[0]).openStream();
            OutputStream output = new FileOutputStream(file);
            byte[] data = new byte[4096];
            int count;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.close();
            input.close();
            return file.toString();
        } catch (Exception e) {
            // Any error, whether network, storage or a missing params entry, becomes a null result
            // for the delegate.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        delegate.AsyncTaskDownloadFileFinish(result, fileName);
    }
}
