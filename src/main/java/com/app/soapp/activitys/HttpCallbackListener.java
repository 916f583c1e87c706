/*
 * Callback pair for HttpTool requests: body text on success, the exception on failure.
 */
package com.app.soapp.activitys;

public interface HttpCallbackListener {

    //执行成功
    void onFinish(String response);

    //执行失败的情况
    void onError(Exception e);
}
