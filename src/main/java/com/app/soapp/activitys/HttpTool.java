/*
 * Sends GET requests on a new background thread and hands the result to an HttpCallbackListener.
 * sendRequest uses HttpURLConnection with 10-second connect and read timeouts and joins the body
 * lines. sendByOKHttp appends the given text to the server's fixed query URL and sends it with
 * OkHttp. Both return at once, and listener methods run on the worker thread, so callers must
 * switch to the UI thread before touching views.
 */
package com.app.soapp.activitys;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTool {
    private static String tag="com.app.soapp.activitys.HttpTool";
    public static void sendRequest(final String address, final HttpCallbackListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection=null;
                try {
                    URL url=new URL(address);
                    connection=(HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("Content-type", "application/json;charset=UTF-8");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream input=connection.getInputStream();
                    BufferedReader reader=new BufferedReader(new InputStreamReader(input));
                    StringBuilder response=new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a multi-line body arrives as one joined
                    // string.
                    while ((line=reader.readLine())!=null){
                        response.append(line);
                    }
                    if (listener!=null){
                        //回调onFinish（）方法
                        listener.onFinish(response.toString());
                    }
                }catch (Exception e){
                    // Any failure, including an error status that makes getInputStream throw, goes
                    // to onError; the finally block disconnects either way.
                    if (listener!=null){
                        listener.onError(e);
                    }
                }finally {
                    if (connection!=null){
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    //访问网络
    public static void sendByOKHttp(final String username, final HttpCallbackListener okListener){
       // The argument goes after userID= as is, so callers append further parameters such as
       // &cm=... themselves.
       final String finalUrl=com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?userID="+username;
        Log.d(tag, "finalUrl: "+finalUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client=new OkHttpClient();
                Request request=new Request.Builder().url(finalUrl).get().build();
                try {
                    Response response=client.newCall(request).execute();
                    // string() reads the whole body into memory; a non-2xx status still reaches
                    // onFinish, since execute throws only on I/O failure.
                    String finalresponse=response.body().string();
                    okListener.onFinish(finalresponse);
                } catch (IOException e) {
                    // Only an IOException is passed to onError.
                    okListener.onError(e);
                    e.printStackTrace();
                }
            }
        }).start();

    }

}
