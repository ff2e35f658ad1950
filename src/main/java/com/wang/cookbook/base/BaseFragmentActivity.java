/*
 * Base activity that every screen extends. In onCreate it registers itself with CloseMe, locks
 * portrait and makes the status bar transparent over the layout. It then inflates the layout id
 * that the subclass returns and runs the subclass hooks find, initData and setListener, in that
 * order. It also offers helpers that build Intents with extras, show toasts and show one reusable
 * progress dialog, and a double-press exit that finishes every activity registered in CloseMe.
 * onDestroy unregisters the activity and dismisses its dialog.
 */
package com.wang.cookbook.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.wang.cookbook.widget.XMUIProgressDialog;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created on the first showDialog call, then reused by later calls and dismissed in onDestroy.
     */
    private XMUIProgressDialog dialog;
    /**
     * Kept so subclass hooks, which run inside onCreate through init(), can read restored state;
     * Android passes null on a fresh launch.
     */
    protected Bundle savedInstanceState;
    /**
     * Ready-made listener for back buttons; it finishes only this activity, unlike doback, which
     * closes every registered one.
     */
    public View.OnClickListener finishlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds this activity to the static list that CloseMe.close() finishes; onDestroy takes it
        // out again.
        CloseMe.add(this);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        // Transparent status bar with the layout drawn behind it
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady when the bars change, so subclass layouts sit under the
        // transparent bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Calls the subclass's int setContentView() for a layout id, then loadView inflates it and
        // runs init(). It comes last, so the window flags are already set and find() sees inflated
        // views.
        loadView(setContentView());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the framework teardown so close() no longer reaches this instance,
        // and dismisses a still-showing dialog so its window does not outlive the activity.
        CloseMe.remove(this);
        dismissDialog();
        super.onDestroy();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }



    /**
     * 注册页面布局
     *
     * @return 布局文件
     */
    abstract protected int setContentView();

    /**
     * 初始化控件
     */
    abstract protected void find();

    /**
     * 初始化数据
     */

    abstract protected void initData();

    /**
     * 设置监听
     */
    abstract public void setListener();

    /**
     * Because the class implements View.OnClickListener, subclasses can pass this to views in
     * setListener and handle all clicks here.
     */
    @Override
    public abstract void onClick(View view);

    /**
     * Framework setContentView first, then init(), so the hooks run against the inflated views.
     */
    public void loadView(int res) {
        setContentView(res);
        init();
    }

    public void loadView(View view) {
        setContentView(view);
        init();
    }

    /**
     * find() must run first, so initData() and setListener() can use the views it looked up.
     */
    protected void init() {
        find();
        initData();
        setListener();
    }

    /**
     * Returns this typed as the base class, used as the Context in the helpers below.
     */
    public BaseFragmentActivity getThis() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(getThis(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastFailure() {
        Toast.makeText(getThis(), "请求失败请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Activity跳转
     *
     * @param cls
     */
    public void jump(Class cls) {
        // Starts cls with an empty Intent and no extras.
        Intent intent = new Intent(getThis(), cls);
        getThis().startActivity(intent);
    }

    /**
     * Activity跳转
     *
     * @param cls
     */
    public void jump(Class cls, String key1, Serializable value1) {
        // The Serializable overload stores the value so the target reads it with
        // getSerializableExtra.
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        getThis().startActivity(intent);
    }

    /**
     * Activity跳转
     *
     * @param cls
     */
    public void jump(Class cls, String key1, String value1) {
        // The String overload stores a string extra, so the target reads it with getStringExtra.
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        getThis().startActivity(intent);
    }

    public void jump(Class cls, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        getThis().startActivity(intent);
    }

    public void jumpForResult(Class cls, int resultCode) {
        // resultCode is passed as the request code of startActivityForResult, so it comes back as
        // requestCode in onActivityResult.
        Intent intent = new Intent(getThis(), cls);
        getThis().startActivityForResult(intent, resultCode);
    }

    public void jumpForResult(Class cls, int resultCode, String key1, Serializable value1) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        getThis().startActivityForResult(intent, resultCode);
    }

    public void jumpForResult(Class cls, int resultCode, String key1, Serializable value1, String key2, Serializable value2) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        getThis().startActivityForResult(intent, resultCode);
    }

    public void jumpForResult(Class cls, int resultCode, String key1, Serializable value1, String key2, Serializable value2, String key3, Serializable value3) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        getThis().startActivityForResult(intent, resultCode);
    }
    /**
     * Activity跳转并等待返回结果
     *
     * @param cls
     * @param key1
     * @param value1
     */
    public void jumpForResult(Class cls, int resultCode, String key1, String value1) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        getThis().startActivityForResult(intent, resultCode);
    }

    /**
     * Activity跳转并等待返回结果
     *
     * @param cls
     * @param key1
     * @param value1
     * @param key2
     * @param value2
     */
    public void jumpForResult(Class cls, int resultCode, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        getThis().startActivityForResult(intent, resultCode);
    }

    /**
     * Activity跳转并等待返回结果
     *
     * @param cls
     * @param key1
     * @param value1
     * @param key2
     * @param value2
     * @param key3
     * @param value3
     */
    public void jumpForResult(Class cls, int resultCode, String key1, String value1, String key2, String value2, String key3, int value3) {
        // The third extra is an int, so the target reads it with getIntExtra and a default.
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        getThis().startActivityForResult(intent, resultCode);
    }

    /**
     * 跳转上一次的数据
     *
     * @param cls
     */
    public void jumpBefore(Class cls) {
        Intent intent = new Intent(getThis(), cls);
        // REORDER_TO_FRONT brings an existing instance of cls in the task to the front instead of
        // creating a new one; setFlags replaces any other flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getThis().startActivity(intent);
    }

    /**
     * 跳转上一次的数据
     *
     * @param cls
     * @param key1
     * @param value1
     */
    public void jumpBefore(Class cls, String key1, Serializable value1) {
        Intent intent = new Intent(getThis(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // When an existing instance is reordered, it receives this Intent through onNewIntent, not
        // through getIntent().
        intent.putExtra(key1, value1);
        getThis().startActivity(intent);
    }

    public void dismissDialog() {
        // No-op if no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Acts only on the dialog passed in, not on this activity's own dialog field.
     */
    public void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * show等待提示框
     */
    public void showDialog() {
        // Hides any showing dialog before showing it again, so repeated calls leave one dialog on
        // screen. Cancelable lets the back key close it.
        dismissDialog();
        if (dialog == null) {
            dialog = XMUIProgressDialog.createDialog(this, "");
        }
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * show等待提示框
     */
    public void showDialog(String hint) {
        dismissDialog();
        // The hint is used only when the dialog is first created; a dialog that already exists is
        // shown again with its earlier text.
        if (dialog == null) {
            dialog = XMUIProgressDialog.createDialog(this, hint);
        }
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Double-press to exit. A press more than 3000 ms after the last recorded press shows a toast
     * and records the time. A press within 3000 ms finishes every registered activity. Because
     * lastBackTime starts at 0, the first press always toasts. For example, a press at 10000
     * toasts, and a press at 12000 (2000 ms later) closes.
     */
    public void doback() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 3 * 1000) {
            lastBackTime = now;
            showToast("再按一次退出程序");
        } else {
            CloseMe.close();
        }
    }

    /**
     * Held per activity instance, so both presses must land on the same activity to trigger the
     * exit.
     */
    private long lastBackTime = 0;
}
