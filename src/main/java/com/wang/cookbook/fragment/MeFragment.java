/*
 * Shows the stored user's avatar, name, ids and a count, keeps a date label refreshed once a
 * second, and routes taps on its rows and buttons to dialogs, other activities or a logout
 * confirmation. find binds the views, and setListener points all twelve clickable views at
 * onClick. initData paints any cached user, starts the clock timer and then asks the server for
 * fresh user data. A fetched result is parsed into the user field, saved back to application
 * storage and repainted by reshUi, so cached and fetched data share one painting path. The timer
 * belongs to this fragment and is cancelled in onDestroy.
 */
package com.wang.cookbook.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wang.cookbook.activity.AboutActivity;
import com.wang.cookbook.activity.BagActivity;
import com.wang.cookbook.activity.CashActivity;
import com.wang.cookbook.activity.LoginActivity;
import com.wang.cookbook.activity.ResetActivity;
import com.wang.cookbook.activity.SetActivity;
import com.wang.cookbook.activity.WebViewActivity;
import com.wang.cookbook.base.BaseFragment;
import com.wang.cookbook.base.CloseMe;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.IToast;
import com.wang.cookbook.until.Tool;
import com.wang.cookbook.widget.AgreementDialog;
import com.wang.cookbook.widget.JoinDialog;
import com.wang.cookbook.widget.LinkDialog;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.time.DateFormatUtils;

public class MeFragment extends BaseFragment {

    private RelativeLayout red_rl;
    private RelativeLayout friend_rl;
    private RelativeLayout about_rl;
    private RelativeLayout yh_rl;
    private RelativeLayout ys_rl;
    private RelativeLayout set_rl;
    private RelativeLayout ql_rl;
    private Button next_bt;
    private RelativeLayout zx_rl;
    private TextView number_tv;
    private TextView name_tv;
    private TextView yhid_tv;
    private TextView qdid_tv;
    private Button bag_bt;
    private SimpleDraweeView head_iv;
    private RelativeLayout bag_rl;
    private TextView bag_tv;
    private RelativeLayout link_rl;
    private TextView time_tv;

    /**
     * Built on the first tap and reused afterwards, so later taps show the same dialog instance.
     */
    private JoinDialog joinDialog;
    private AgreementDialog agreementDialog;
    /**
     * Holds the profile that reshUi paints; it stays null until initData finds a stored user or a
     * fetch succeeds, and reshUi must not run before then.
     */
    private User user;
    private boolean reward=true;
    /**
     * timer and timerTask are created together by createTimerTask and are both set back to null by
     * cancelTimer.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cancels and drops both objects so that a later startTimer builds new ones; a java.util.Timer
     * cannot schedule again once cancelled, so keeping the old reference would make the next
     * schedule call throw.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Runs the clock task at once and then every 1000 ms on the Timer's own thread; calling this
     * twice without cancelTimer in between would hand the same TimerTask to schedule again, which
     * Timer rejects.
     */
    private void startTimer() {
        createTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Creates only what is missing, so both objects are rebuilt after cancelTimer and existing
     * ones are kept otherwise.
     */
    private void createTimerTask() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The pattern gives a four-digit year, a two-digit month and a two-digit day
                    // with unit characters between them; since only the day is shown, the text
                    // changes at most once a day despite the one-second period.
                    String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日");
                    // The task runs on the Timer thread, and views may only be touched on the main
                    // thread, so the text update is posted there.
                    requireActivity().runOnUiThread(() -> {
                        time_tv.setText(date);
                    });
                }
            };
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.frag_me;
    }

    /**
     * setListener and reshUi read these fields, so this binding has to have happened before either
     * of them runs.
     */
    @Override
    protected void find() {
        red_rl = view.findViewById(R.id.red_rl);
        friend_rl = view.findViewById(R.id.friend_rl);
        about_rl = view.findViewById(R.id.about_rl);
        yh_rl = view.findViewById(R.id.yh_rl);
        ys_rl = view.findViewById(R.id.ys_rl);
        set_rl = view.findViewById(R.id.set_rl);
        ql_rl = view.findViewById(R.id.ql_rl);
        zx_rl = view.findViewById(R.id.zx_rl);
        next_bt = view.findViewById(R.id.next_bt);
        number_tv = view.findViewById(R.id.number_tv);
        name_tv = view.findViewById(R.id.name_tv);
        yhid_tv = view.findViewById(R.id.yhid_tv);
        qdid_tv = view.findViewById(R.id.qdid_tv);
        bag_bt = view.findViewById(R.id.bag_bt);
        head_iv = view.findViewById(R.id.head_iv);
        bag_rl = view.findViewById(R.id.bag_rl);
        bag_tv = view.findViewById(R.id.bag_tv);
        link_rl = view.findViewById(R.id.link_rl);
        time_tv = view.findViewById(R.id.time_tv);

    }

    /**
     * Every view is routed to this fragment's onClick, which tells them apart by view id.
     */
    @Override
    public void setListener() {
        red_rl.setOnClickListener(this);
        friend_rl.setOnClickListener(this);
        about_rl.setOnClickListener(this);
        yh_rl.setOnClickListener(this);
        ys_rl.setOnClickListener(this);
        set_rl.setOnClickListener(this);
        ql_rl.setOnClickListener(this);
        zx_rl.setOnClickListener(this);
        next_bt.setOnClickListener(this);
        bag_bt.setOnClickListener(this);
        link_rl.setOnClickListener(this);
        bag_rl.setOnClickListener(this);
    }

    /**
     * The cached user is painted before the network call so the screen fills at once; with no
     * stored user, neither the paint nor the fetch happens, but the clock still starts.
     */
    @Override
    protected void initData() {
        if (!Tool.isNoUser()) {
            user = Tool.getUser();
            reshUi();
        }
        startTimer();
        // MainActivity asks for reFresh() only when the tab is selected again, so the first load is here.
        reFresh();
    }

    /**
     * Stops the clock so its task no longer posts updates to an activity that is going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * Fetches quietly with type 0, so no loading dialog appears; without a stored user nothing is
     * requested.
     */
    @Override
    public void reFresh() {
        if (!Tool.isNoUser()) {
            httpUser(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reloads the user with the loading dialog (type 1) and also calls Tool.httpBase with
            // 2.
            case R.id.red_rl:
                httpUser(1);
                Tool.httpBase(context,2);
                break;
            case R.id.friend_rl:
                if (joinDialog == null) {
                    joinDialog = new JoinDialog(getActivity());
                }
                joinDialog.setCancelable(false);
                joinDialog.show();
                break;
            case R.id.about_rl:
                jump(AboutActivity.class);
                break;
            // Both rows open WebViewActivity and differ only in the "type" extra value, 0 here and
            // 1 for ys_rl.
            case R.id.yh_rl:
                jump(WebViewActivity.class, "type", 0);
                break;
            case R.id.ys_rl:
                jump(WebViewActivity.class, "type", 1);
                break;
            case R.id.set_rl:
                jump(SetActivity.class);
                break;
            case R.id.ql_rl:
                // The dialog and its save listener are set up only once; later taps reuse them,
                // and the listener just closes the dialog and shows a toast.
                if (agreementDialog == null) {
                    agreementDialog = new AgreementDialog(requireContext(), 1);
                    agreementDialog.setOnSaveListener(new AgreementDialog.OnSaveListener() {

                        @Override
                        public void onSave(int type) {
                            agreementDialog.dismiss();
                            IToast.showToast("缓存清除成功！");
                        }

                    });
                }
                agreementDialog.setCancelable(false);
                agreementDialog.show();
                break;

            case R.id.zx_rl:
                jump(ResetActivity.class);
                break;
            case R.id.next_bt:
                logOut();
                break;
            // Tool.httpBase(context, 2) is called before the next screen opens, as it is for
            // bag_rl and red_rl.
            case R.id.bag_bt:
                Tool.httpBase(context,2);
                jump(CashActivity.class);
                break;
            case R.id.link_rl:
                // A new LinkDialog is built on every click.
                LinkDialog linkDialog = new LinkDialog(context, 8);
                linkDialog.setOnSaveListener(new LinkDialog.OnSaveListener() {

                    @Override
                    public void onSave(int type) {
                        linkDialog.dismiss();
                    }

                });
                linkDialog.setCancelable(false);
                linkDialog.show();
                break;
            case R.id.bag_rl:
                Tool.httpBase(context,2);
                jump(BagActivity.class);

                break;
        }
    }

    /**
     * Nothing happens until the user confirms: the positive button dismisses, calls reset, opens
     * LoginActivity and then calls CloseMe.close, while the negative button only dismisses.
     */
    private void logOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reset();
                jump(LoginActivity.class);
                CloseMe.close();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("请问是否确认要退出当前账号？");
        builder.create().show();
    }

    /**
     * 获取用户信息
     * type 为 1 时显示加载框
     */
    private void httpUser(int type) {
        if (type == 1) {
            showDialog();
        }
        // The map is empty, so getUrlWithQueryString appends no query string and the path is
        // requested as it is.
        HashMap<String, Object> map = new HashMap<>();
        VolleyClient.getInstance().get(getContext(), "api/User/getUserInfo", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // dismissDialog runs on every outcome, even when type 0 showed no dialog.
                dismissDialog();
                handUser(result, type);
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                // Server-side failures show the message carried in the result; transport or
                // empty-body failures show the text VolleyClient supplies.
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                showToast(error);
            }
        });

    }

    private void handUser(HttpResult result, int type) {
        // The raw data string is stored under "user" as well as parsed, so the stored copy matches
        // what is painted.
        user = JSON.parseObject(result.getData(), User.class);
        UIApplication.getInstance().saveValue("user", result.getData());
        reshUi();
    }

    /**
     * Reads the user field directly, so it needs a non-null user; the count line puts look_num
     * into its format, so a value of 3 shows as 已领取3次.
     */
    private void reshUi() {
        head_iv.setImageURI(user.getAvatar());
        name_tv.setText(user.getName());
        yhid_tv.setText(user.getId());
        qdid_tv.setText(user.getCompany_id());
        number_tv.setText(String.format("已领取%s次", user.getLook_num()));
    }
}
