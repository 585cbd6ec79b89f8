/*
 * Base xUtils callback for requests whose reply is a JSON envelope with an int code, a msg and a
 * data field. Subclasses implement handData and receive the data text only when code is 0.
 * Otherwise, and on transport errors, the user sees a short toast through showToast. That method
 * reuses one Toast field, so each new message replaces the one before it.
 */
package cn.ixrevel.guanaijiajia.inner;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public abstract class DefaultCallBack implements Callback.CacheCallback<String> {

    Context context;
    private Toast toast;

    /**
     * Always returns false, so no cached response is accepted here.
     */
    @Override
    public boolean onCache(String result) {
        return false;
    }


    public DefaultCallBack(Context context) {
        this.context = context;
    }


    /**
     * Receives the data field as a string; when data is a JSON object, getString returns its JSON
     * text.
     */
    public abstract void handData(String string);

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        LogUtil.i("error=======" + throwable.toString());
        showToast("连接服务器异常");
    }

    @Override
    public void onCancelled(CancelledException e) {

    }

    /**
     * Hook for replies that are not valid JSON or that lack code, msg or data; it does nothing
     * unless overridden.
     */
    public void onSuccessException() {
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(String result) {
        LogUtil.i("result==" + result);
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (code != 0) {
                showToast(object.getString("msg"));
            } else {
                handData(object.getString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onSuccessException();
        }
    }

    /**
     * Without a Context nothing is shown. Any toast still on screen is cancelled first, so quick
     * repeated messages do not queue up.
     */
    public void showToast(String msg) {
        if (context != null) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
