/*
 * Provides a shared base for screens. onCreate registers the activity with CloseMe and makes the
 * status bar transparent with dark icons drawn over the layout. It then passes the subclass's
 * layout id through loadView to init, which calls find, initData and setListener in that order.
 * The jump helpers build explicit Intents with extras, start the target, optionally for a result,
 * and play a slide animation; finish plays the reverse slide. One XMUIProgressDialog is created
 * lazily and reused by the show methods, and onDestroy unregisters the activity and dismisses that
 * dialog.
 */
package com.wang.cookbook.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.wang.cookbook.widget.XMUIProgressDialog;
import com.cynetro.app.liandongweilai.R;

import java.io.Serializable;

public abstract class BaseActivity extends AppCompatActivity implements
        View.OnClickListener {

    //dialog入口
    private XMUIProgressDialog dialog;

    // 点击后关闭当前页面
    public View.OnClickListener finishlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes through the overridden finish, so the closing slide animation plays too.
            BaseActivity.this.finish();
        }
    };

    /**
     * Stored before loadView runs, so subclasses can read the restore bundle inside find, initData
     * or setListener.
     */
    protected Bundle savedInstanceState;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long lastBackTime = 0;

    /**
     * 设置透明状态栏，绑定资源文件填充view，
     * 通过资源id传递给loadView()，最后调用init()。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with CloseMe.remove in onDestroy, so each created activity stays registered until
        // it is destroyed.
        CloseMe.add(this);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        Window window = getWindow();
        View decorView = window.getDecorView();
        // LIGHT_STATUS_BAR asks for dark status icons, and LAYOUT_FULLSCREEN lets the content draw
        // under the status bar, so layouts must leave room for it themselves.
        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect; the colour is then made fully transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // setContentView() here is the abstract no-argument method that returns a layout id, not
        // the Activity method; the id overload of loadView then inflates that layout and runs
        // init.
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

    /**
     * 初始化赋值
     *
     * @param layoutResID 布局ID
     */
    public void loadView(int layoutResID) {
        // The content must be set before init, because find looks up views inside it.
        setContentView(layoutResID);
        init();
    }

    /**
     * Same flow as the id overload, for a view built in code.
     */
    public void loadView(View view) {
        setContentView(view);
        init();
    }

    /**
     * Views are found before initData fills them, and listeners are bound last; an override that
     * does not call super skips all three hooks.
     */
    protected void init() {
        find();
        initData();
        setListener();
    }

    /**
     * 从CloseMe中移除
     */
    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the window is torn down avoids a leaked-window error.
        CloseMe.remove(this);
        dismissDialog();
        super.onDestroy();
    }

    /**
     * 绑定资源文件，（初始化）setContentView（）R.layout.res
     *
     * @return 布局id
     */
    protected abstract int setContentView();

    /**
     * (初始化)findViewById（）控件
     */
    protected abstract void find();

    /**
     * (初始化)得到传入参数
     */
    protected abstract void initData();

    /**
     * (初始化)绑定监听。
     */
    public abstract void setListener();

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown in any subclass that does not
        // override this.
        return false;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public abstract void onClick(View v);


    /**
     * Toast显示短消息
     */
    public void showToast(String msg) {
        // Uses the activity as its context; call it from the main thread.
        Toast.makeText(getThis(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 默认显示失败
     */
    public void showToastFailure(){
        Toast.makeText(getThis(), "请求失败请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 无传值跳转页面
     */
    public void jump(Class cls) {
        // Starts the target without finishing this activity. overridePendingTransition must come
        // right after startActivity to replace the default transition.
        Intent intent = new Intent(getThis(), cls);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 1个值
     *
     * @param cls
     * @param name  标头
     * @param value 值
     */
    public void jump(Class cls, String name, Serializable value) {
        Intent intent = new Intent(getThis(), cls);
        // With this overload the target reads the value with getSerializableExtra.
        intent.putExtra(name, value);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 1个值
     *
     * @param cls
     * @param name  标头
     * @param value 值
     */
    public void jump(Class cls, String name, String value) {
        Intent intent = new Intent(getThis(), cls);
        // Java picks this overload over the Serializable one when value is statically a String, so
        // the target reads it with getStringExtra.
        intent.putExtra(name, value);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 2个值
     *
     * @param cls
     * @param name1,2 标头
     * @param value1,2 值
     */
    public void jump(Class cls, String name1, String value1, String name2, String value2) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    public void jump(Class cls, String name1, int value1, String name2, String value2) {
        Intent intent = new Intent(getThis(), cls);
        // value1 is stored as an int extra, so the target reads it with getIntExtra.
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 3个值
     *
     * @param cls
     * @param name1,2,3 标头
     * @param value1,2,3 值
     */
    public void jump(Class cls, String name1, int value1, String name2, String value2, String name3, String value3) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        intent.putExtra(name3, value3);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    public void jumpForResult(Class cls, int requestCode) {
        Intent intent = new Intent(getThis(), cls);
        // The result comes back to this activity's onActivityResult, carrying requestCode.
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 带回调的页面跳转,一个传值
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：target getIntent().getStringExtra
     * @param value
     */
    public void jumpForResult(Class cls, int requestCode, String key, Serializable value) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key, value);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    //两传值
    public void jumpForResult(Class cls, int requestCode, String key1, Serializable value1, String key2, Serializable value2) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    //三传值
    public void jumpForResult(Class cls, int requestCode, String key1, Serializable value1, String key2, Serializable value2, String key3, Serializable value3) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }
    //五传值
    public void jumpForResult(Class cls, int requestCode, String key1, Serializable value1, String key2, Serializable value2, String key3, Serializable value3,String key4, Serializable value4,String key5, Serializable value5) {
        // Extras are keyed by name, so a repeated key keeps the last value put. Here value2 is put
        // after value3 and value4, so if key2 equals key3 the extra holds value2.
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        intent.putExtra(key2, value2);
        intent.putExtra(key5, value5);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }


    /**
     * 带回调的页面跳转，2个string
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：target
     * @param value
     */
    public void jumpForResult(Class cls, int requestCode, String key, String value) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key, value);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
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
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 带回调的页面跳转，string，int
     *
     * @param cls:跳转目标
     * @param requestCode：请求码
     * @param key：target
     * @param value
     */
    public void jumpForResult(Class cls, int requestCode, String key1, String value1, String key2, String value2,String key3,int value3) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }


    /**
     * 带回调的页面跳转，3个string，1个int
     *
     * @param cls:跳转目标
     * @param requestCode:请求码
     * @param key：name
     * @param value：值
     */
    public void jumpForResult(Class cls, int requestCode, String key1, String value1, String key2, String value2,String key3,String value3,String key4,int value4) {
        Intent intent = new Intent(getThis(), cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        // The int for key4 goes in before the string for key3, so if the two keys are equal the
        // extra ends up holding value3.
        intent.putExtra(key4, value4);
        intent.putExtra(key3, value3);
        getThis().startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 线去掉之前，再打开
     *
     * @param cls
     */
    public void jumpBefore(Class cls) {
        Intent intent = new Intent(getThis(), cls);
        // REORDER_TO_FRONT brings an existing instance of cls in this task to the front instead of
        // creating another one; if none exists, a new one starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 1个值跳转
     *
     * @param cls
     */
    public void jumpBefore(Class cls, String key, Serializable value) {
        Intent intent = new Intent(getThis(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // An instance that already exists receives this extra through onNewIntent, not through its
        // original getIntent.
        intent.putExtra(key, value);
        getThis().startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * 退出Activity
     */
    @Override
    public void finish() {
        // Every finish, including the one from finishlistener, plays the reverse of the jump
        // slide.
        super.finish();
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_right_out);
    }

    /**
     * dismiss Dialog
     */
    public void dismissDialog() {
        // Only hides the dialog; the instance stays in the field for reuse.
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
    public void showDialog() {
        // Any showing instance is hidden first, and since the same object is reused, show simply
        // brings it back.
        dismissDialog();
        if(dialog==null){
            // The empty message is fixed at creation; later show calls keep whatever text the
            // dialog was built with.
            dialog = XMUIProgressDialog.createDialog(this, "");
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    public void showNoDialog() {
        dismissDialog();
        if(dialog==null){
            dialog = XMUIProgressDialog.createDialog(this, "");
        }
        // Unlike showDialog, the back key cannot cancel this dialog, so the caller must dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * show dialog 可自定义
     */
    public void showDialog(String msg) {
        // msg is applied only when this call is the one that creates the dialog; if an earlier
        // show already built it, the earlier text stays.
        dismissDialog();
        if(dialog==null){
            dialog = XMUIProgressDialog.createDialog(this, msg);
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 再按一次退出程序
     */
    public void doback() {
        // Two calls within 3000 ms close every screen through CloseMe. Example: a press at t shows
        // the toast, a press at t+2500 closes, and a press at t+3500 shows the toast again and
        // restarts the window. lastBackTime starts at 0, so the first press always toasts.
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 3000L) { // 3s 实现
            lastBackTime = now;
            showToast("再按一次退出程序");
        } else {
            CloseMe.close();
        }
    }

    /**
     * Dp 转px
     *
     * @param dipValue
     * @return
     */
    public int dip2px(float dipValue) {
        // Example: density 2.75 and 10dp give 27.5 + 0.5 = 28.0, cast to 28. Adding 0.5 before
        // truncation rounds positive values to the nearest pixel.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 清楚token、user和isVip数据
     */
    protected void reset() {
        // Removes three keys from the application-wide store; it does not finish any screen or
        // clear the dialog.
        UIApplication.getInstance().remove("token");
        UIApplication.getInstance().remove("user");
        UIApplication.getInstance().remove("isVip");
    }

    /**
     * Returns this typed as BaseActivity, so anonymous inner classes have a short way to reach the
     * activity.
     */
    public BaseActivity getThis() {
        return this;
    }
}
