/*
 * Provides a shared base for fragments. onCreateView inflates the subclass's layout once and
 * caches the root in view. find, initData and setListener run only on that first pass; later calls
 * return the same view, so the hooks do not run again when the view is recreated. Helpers start
 * activities through the host, and a progress dialog is built anew on each show and dismissed in
 * onDestroyView. Unlike the activity base, no slide animation is played.
 */
package com.wang.cookbook.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.wang.cookbook.widget.XMUIProgressDialog;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements
        View.OnClickListener {

    /**
     * 宿主Activity
     */
    protected Context context;

    protected Bundle savedInstanceState;
    /**
     * Cached root view; once set, onCreateView returns it instead of inflating again.
     */
    protected View view;

    /**
     * 此处初始化UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Called on every pass, although the id is used only when the view is first inflated.
        int layoutResID = setContentView();
        // Updated on every call, unlike the views, so it always holds the latest restore bundle.
        this.savedInstanceState = savedInstanceState;
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(layoutResID, container, false);
            context = getActivity();
            find();
            initData();
            // Because the hooks run only here, anything they set on views carries over to later
            // returns of the cached view.
            setListener();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the host window, so it is dismissed whenever this fragment's view
        // goes away.
        dismissDialog();
        super.onDestroyView();
    }

    protected abstract int setContentView();

    /**
     * findviewyId写在这
     */
    protected abstract void find();

    /**
     * 查询view，赋值view
     */
    protected abstract void initData();

    /**
     * 绑定监听
     */
    public abstract void setListener();

    /**
     * 刷新（如数据网络原因没有请求到），所以再请求
     */
    public abstract void reFresh();

    @Override
    public abstract void onClick(View v);

    /**
     * Toast显示短消息
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 默认显示失败
     */
    public void showToastFailure(){
        Toast.makeText(getActivity(), "请求失败请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 无传值跳转页面
     */
    public void jump(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        // getActivity is null while the fragment is not attached, so these helpers must be called
        // only while it is attached.
        getActivity().startActivity(intent);
    }

    /**
     * 1个值
     *
     * @param cls
     * @param name   标头
     * @param value  值
     */
    public void jump(Class cls, String name, Serializable value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name, value);
        getActivity().startActivity(intent);
    }

    /**
     * 2个值
     *
     * @param cls
     * @param name1,2   标头
     * @param value1,2  值
     */
    public void jump(Class cls, String name1, String value1, String name2,
                     String value2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        getActivity().startActivity(intent);
    }

    /**
     * 2个值
     *
     * @param cls
     * @param name1,2   标头
     * @param value1,2  值
     */
    public void jump(Class cls, String name1, boolean value1, String name2,
                     int value2) {
        Intent intent = new Intent(getActivity(), cls);
        // The target reads these with getBooleanExtra and getIntExtra.
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        getActivity().startActivity(intent);
    }

    /**
     * 2个值
     *
     * @param cls
     * @param name1,2   标头
     * @param value1,2  值
     */
    public void jump(Class cls, String name1, String value1, String name2,
                     int value2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        getActivity().startActivity(intent);
    }


    /**
     * 带回调的页面跳转
     *
     * @param cls:跳转目标
     * @param requestCode:请求码
     */
    public void jumpForResult(Class cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        // Started through the host activity, so the result arrives in the activity's
        // onActivityResult, not in this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 带回调的页面跳转
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：key
     * @param value：值
     */
    public void jumpForResult(Class cls, int requestCode, String key, Serializable value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 带回调的页面跳转，两参数string类型
     */
    public void jumpForResult(Class cls, int requestCode, String key, String value) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 带回调的页面跳转，string和int类型参数
     */
    public void jumpForResult(Class cls, int requestCode, String key, String value, String key3, int value3) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key, value);
        intent.putExtra(key3, value3);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 线去掉之前，再打开
     *
     * @param cls
     */
    public void jumpBefore(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getActivity().startActivity(intent);
    }

    /**
     * 带回调的页面跳转，2个string
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：target
     * @param value
     */
    public void jumpForResult(Class cls, int requestCode, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        // Started on the fragment itself, so the result goes to this fragment's onActivityResult,
        // unlike the helpers that call getActivity.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带回调的页面跳转
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：target
     * @param value
     */
    public void jumpForResult(Class cls, int requestCode, String key1, String value1, String key2, String value2, String key3, int value3) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(key1, value1);
        // value3 is put before value2, so if key2 equals key3 the extra ends up holding the
        // String.
        intent.putExtra(key3, value3);
        intent.putExtra(key2, value2);
        startActivityForResult(intent, requestCode);
    }

    /**
     * dismiss Dialog
     */
    public void dismissDialog() {
        // Uses the dialog field declared further down the class.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * dismiss Dialog
     */
    public void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * show dialog请稍候等系统方法
     */
    public void showDialog(String mes, String remoteHost) {
        // The title defaults to the wait text, and a non-null remoteHost also attaches a cancel
        // listener.
        showDialog("请稍等", mes, remoteHost);
    }

    /**
     * show dialog正在加载数据
     */
    public void showDialog() {
        // Goes through showDialog(String) to the three-argument form with a null host, so no
        // cancel listener is attached.
        showDialog("正在加载数据");
    }

    /**
     * show dialog请稍候
     */
    public void showDialog(String mes) {
        showDialog("请稍等", mes, null);
    }

    /**
     * show dialog请稍候等
     */
    public void showDialog(String message, boolean b) {
        // The flag is passed through as cancelable to the four-argument form.
        showDialog("请稍等", message, null, b);
    }

    /**
     * show dialog可自定义
     */

    public void showDialog(String title, String message, String remoteHost) {
        dismissDialog();
        // A new dialog is built on every call after the old one is dismissed, so the title and
        // message always come from this call.
        dialog = XMUIProgressDialog.createDialog(this.getActivity(), message);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        if (remoteHost != null) {
            // The listener body is empty, so cancelling only closes the dialog.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        dialog.show();
    }

    /**
     * show dialog 可自定义
     */
    public void showDialog(String title, String message, String remoteHost,
                           boolean cancelable) {
        dismissDialog();
        dialog = XMUIProgressDialog.createDialog(this.getActivity(), message);
        dialog.setTitle(title);
        // Cancelable starts as true and is turned off, along with cancelling on an outside touch,
        // only when cancelable is false.
        dialog.setCancelable(true);
        if (!cancelable) {
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
        }
        if (remoteHost != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        dialog.show();
    }

    /**
     * Replaced on every show call, so it refers only to the most recent dialog.
     */
    private XMUIProgressDialog dialog;

    /**
     * Dp 转Px,通用
     *
     * @param dipValue
     * @return
     */
    public int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Uses the same rounding as the activity version: density 1.5 and 3dp give 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 清楚token、user和isVip数据
     */
    protected void reset() {
        // Clears the same three keys as the activity version; the fragment and its view stay as
        // they are.
        UIApplication.getInstance().remove("token");
        UIApplication.getInstance().remove("user");
        UIApplication.getInstance().remove("isVip");
    }
}
