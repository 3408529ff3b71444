package com.velteria.construction.others;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velteria.construction.utils.DialogUtil;
import com.velteria.construction.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Parses the body with Gson into the type argument of the anonymous subclass, and shows a loading
 * dialog from onStart to onFinish. Written in Java so that Kotlin subclasses override onStart
 * against OkGo's Java signature (platform types), as AdminWorkDelayFragment's nullable form needs.
 * A background request overrides both onStart and onFinish with empty bodies.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private final Activity activity;
    private AlertDialog dialog;

    public JsonCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        return body == null ? null : new Gson().<T>fromJson(body.charStream(), type);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (activity != null && !activity.isFinishing()) {
            dialog = DialogUtil.showLoadingDialog(activity);
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        ToastUtil.showToast(activity, "网络请求失败，请稍后重试");
    }

    @Override
    public void onFinish() {
        // A dialog whose activity is already destroyed has lost its window and cannot be dismissed.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
