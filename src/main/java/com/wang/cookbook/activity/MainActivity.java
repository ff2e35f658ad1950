package com.wang.cookbook.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.wang.cookbook.base.BaseFragment;
import com.wang.cookbook.base.BaseFragmentActivity;
import com.wang.cookbook.fragment.CollectFragment;
import com.wang.cookbook.fragment.HistoryFragment;
import com.wang.cookbook.fragment.HomeFragment;
import com.wang.cookbook.fragment.MainFragment;
import com.wang.cookbook.fragment.MeFragment;
import com.cynetro.app.liandongweilai.R;

/**
 * 主页: five tabs. A tab's fragment is added on first selection and hidden, not removed, when
 * another is selected; one selected again is asked to reFresh(), as its first load is its initData.
 */
public class MainActivity extends BaseFragmentActivity {
    private final BaseFragment[] fragments = {new HomeFragment(), new MainFragment(),
            new CollectFragment(), new HistoryFragment(), new MeFragment()};
    private final int[] tabIds = {R.id.navigation_0, R.id.navigation_1, R.id.navigation_2,
            R.id.navigation_3, R.id.navigation_4};
    private final TextView[] tabs = new TextView[tabIds.length];
    private int current = -1;

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void find() {
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
        }
    }

    @Override
    protected void initData() {
        select(0);
    }

    @Override
    public void setListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i] && i != current) {
                select(i);
            }
        }
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        boolean again = fragments[index].isAdded();
        if (again) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.container, fragments[index]);
        }
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == index ? "#FF9B17" : "#333333"));
        }
        current = index;
        if (again) {
            fragments[index].reFresh();
        }
    }

    @Override
    public void onBackPressed() {
        doback();
    }
}
