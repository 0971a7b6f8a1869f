/*
 * Switches which fragment is visible in one container as the user checks buttons in a bottom
 * RadioGroup. The constructor adds the first fragment and registers this object as the group's
 * listener. onCheckedChanged maps the checked button's child position to a fragment, adds or
 * resumes it, and calls showTab, which shows it and hides the rest. Position 4 opens only when a
 * phone is bound; otherwise the display returns to lastIndex and a login guide starts.
 */
package os.imlianlian.telbezo.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

import os.imlianlian.telbezo.activity.LoginGuideActivity;
import os.imlianlian.telbezo.activity.NewIntroduceActivity;
import os.imlianlian.telbezo.app.TelbeZoApplication;
import os.imlianlian.telbezo.storage.PrefsStore;
import os.imlianlian.telbezo.dialog.CommonUtil;

/**
 * Tab标签控制器
 */
public class FragmentTabController implements RadioGroup.OnCheckedChangeListener {
    private TabSelectionListener selectionListener;
    private FragmentActivity activity;//Tab页面所在的Activity
    public RadioGroup radioGroup;//底部标签
    /**
     * Position of the fragment showTab last displayed; starts at 0, which matches the fragment
     * added in the constructor.
     */
    private int currentIndex;//当前ID索引
    private int containerId;//Tab容器ID
    /**
     * Elements are cast to Fragment; entry i belongs to the group's child at position i.
     */
    private List fragments;//Fragment容器
    private PrefsStore prefs;
    /**
     * Last tab the user was allowed to land on, used to return there when position 4 is refused.
     */
    private int lastIndex = 0;

    /**
     * @param _activity Fragment所在的Activity
     * @param _fragments Fragment
     * @param _layoutId Fragment Layout
     * @param _radioGroup Tab底部的RadioGroup
     */
    public FragmentTabController(FragmentActivity _activity, List _fragments, int _layoutId, RadioGroup _radioGroup) {
        fragments = _fragments;
        radioGroup = _radioGroup;
        activity = _activity;
        containerId = _layoutId;
        // 设置默认Tab显示第一个页面
        FragmentTransaction ft = _activity.getSupportFragmentManager().beginTransaction();
        // Only the first fragment is added here; each other fragment is added the first time its
        // tab is checked.
        ft.add(_layoutId, (Fragment) _fragments.get(0));
        ft.commit();
        // 设置底部Tab事件监听
        _radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 显示一个Fragment
     * @param index 第几个Fragment
     */
    private void showTab(int index) {
        try {
            for (int idx = 0; idx < fragments.size(); idx++) {
                Fragment fragment = (Fragment) fragments.get(idx);
                FragmentTransaction ft = newTransaction(index);
                if (index == idx) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
                ft.commit();
            }
            // Reached only when every commit succeeds; an exception skips this line, so
            // currentIndex keeps its old value.
            currentIndex = index;
        } catch (Exception e) {
        }
    }

    /**
     * 开启一个Fragment事务
     * @param index 第几个Fragment
     * @return 返回一个FragmentTransaction
     */
    private FragmentTransaction newTransaction(int index) {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    /**
     * 获取当前显示的Fragment
     */
    public Fragment getCurrentFragment() {
        return (Fragment) fragments.get(currentIndex);
    }

    /**
     * 设置Tab选中事件监听
     */
    public void setSelectionListener(TabSelectionListener _listener) {
        this.selectionListener = _listener;
    }

    /**
     * Tab按钮点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child's position, not its id, selects the fragment.
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            if (radioGroup.getChildAt(index).getId() == checkedId) {
                Fragment fragment = (Fragment) fragments.get(index);
                FragmentTransaction ft = newTransaction(index);
                // Calls onPause directly, since hiding a fragment does not pause it.
                getCurrentFragment().onPause();// 暂停当前tab
                if (fragment.isAdded()) {
                    fragment.onResume();// 启动目标tab的onResume()
                } else {
                    // The add is committed only by commitAllowingStateLoss below, after showTab
                    // has committed its own transactions.
                    ft.add(containerId, fragment);
                }
                showTab(index);

                //提交事务
                ft.commitAllowingStateLoss();

                // Example: on tab 1 with no phone bound, checking position 4 shows tab 4, then
                // showTab(1) returns to tab 1, lastIndex stays 1, and the login guide opens.
                if (index == 4) {
                    if (!CommonUtil.isPhoneBound(activity)) {
                        showTab(lastIndex);
                        Intent loginIntent = new Intent(activity, LoginGuideActivity.class);
                        activity.startActivity(loginIntent);
                    } else {
                        showTab(index);
                        lastIndex = index;
                        prefs = new PrefsStore(TelbeZoApplication.getInstance());
                        if (CommonUtil.isPhoneBound(TelbeZoApplication.getInstance())) {
                            // 介绍页只显示一次
                            if (prefs.getBoolean("user_new_introduce_2.0", true)) {
                                prefs.putBoolean("user_new_introduce_2.0", false);
                                Intent introduceIntent = new Intent(TelbeZoApplication.getInstance(), NewIntroduceActivity.class);
                                activity.startActivity(introduceIntent);
                            }
                        }
                    }
                } else {
                    showTab(index);
                    lastIndex = index;
                }

                //调用Tab选中事件
                if (selectionListener != null) {
                    selectionListener.onTabSelected(group, checkedId, index);
                }
            }
        }
    }
}
