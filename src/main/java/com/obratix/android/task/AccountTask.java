package com.obratix.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.obratix.android.api.ObraTixExceptionCode;
import com.obratix.android.callbacklistener.TaskCallBackListener;
import com.obratix.android.repository.AccountApi;

import org.apache.http.HttpException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * One account-server call off the UI thread: onStart, the call, then onSuccess or onFailed and
 * onFinish on the UI thread. A failure bundle holds "e_code" (int), "message",
 * "limit_alert_message" ("" when absent) and "need_captch" from the server's error answer, and
 * "auth" when that answer carries an account's access key (500001: not activated).
 */
abstract class AccountTask extends AsyncTask<String, Void, Bundle> {

    protected final Context context;
    protected final TaskCallBackListener listener;
    protected final Bundle args;
    private boolean failed;

    AccountTask(Context context, TaskCallBackListener listener, Bundle args) {
        this.context = context;
        this.listener = listener;
        this.args = args;
    }

    /** Runs the call and puts the success keys into result. */
    abstract void call(Bundle result) throws ObraTixExceptionCode, IOException, HttpException;

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Bundle doInBackground(String... params) {
        Bundle result = new Bundle();
        try {
            call(result);
        } catch (ObraTixExceptionCode e) {
            return failure(e.mCode, e.getErrorMessage(), e.newConfig);
        } catch (IOException | HttpException e) {
            return failure(ObraTixExceptionCode.LOCAL_ERROR, "请检查网络", null);
        } catch (RuntimeException e) {
            return failure(ObraTixExceptionCode.LOCAL_ERROR, "请求失败: " + e.getMessage(), null);
        }
        return result;
    }

    private Bundle failure(int code, String message, JSONObject body) {
        failed = true;
        Bundle b = new Bundle();
        b.putInt("e_code", code);
        b.putString("message", message == null ? "" : message);
        b.putString("limit_alert_message", body == null ? "" : body.optString("limit_alert_message", ""));
        b.putString("need_captch", body == null ? "0" : body.optString("need_captch", "0"));
        if (body != null && body.has("access_key")) {
            b.putParcelable("auth", AccountApi.parseAuth(body));
        }
        return b;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        if (failed) {
            listener.onFailed(result);
        } else {
            listener.onSuccess(result);
        }
        listener.onFinish();
    }
}
