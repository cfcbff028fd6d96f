/*
 * The constructor takes the file paths and the delegate. doInBackground then posts each file in
 * turn with one shared OkHttpClient and fills an array in the same order as the paths.
 * onPostExecute hands that array to the delegate on the main thread, so callers can match answer i
 * to file i.
 */
package com.prisazo.purohit.asynctask;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// Uploads each file to the url given to execute, one multipart request per file, and hands back
// the answer body of each ("" where an upload failed).
public class UploadImageAsyncTask extends AsyncTask<String, Void, String[]> {

    public interface AsyncResponseUploadImage {
        void AsyncTaskUploadImageFinish(String[] response);
    }

    private ArrayList<String> files;
    private AsyncResponseUploadImage delegate;

    public UploadImageAsyncTask(ArrayList<String> files, AsyncResponseUploadImage delegate) {
        this.files = files;
        this.delegate = delegate;
    }

    @Override
    protected String[] doInBackground(String... params) {
        OkHttpClient client = new OkHttpClient();
        // The array has one slot per path, so an empty list gives an empty array and sends no
        // request.
        String[] responses = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            try {
                File file = new File(files.get(i));
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploaded_file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                // The synchronous execute is allowed because doInBackground is off the main
                // thread, so uploads happen one after another.
                Response response = client.newCall(new Request.Builder().url(params[0]).post(body).build()).execute();
                // The body text is kept whatever the HTTP status, so an error page also lands
                // here.
                responses[i] = response.body().string();
            } catch (Exception e) {
                // An empty string keeps the slot filled, so later answers stay at the right index.
                responses[i] = "";
            }
        }
        return responses;
    }

    @Override
    protected void onPostExecute(String[] responses) {
        delegate.AsyncTaskUploadImageFinish(responses);
    }
}
