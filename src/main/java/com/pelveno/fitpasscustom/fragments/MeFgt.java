/*
 * Shows the signed-in user's head picture and nickname on the Me tab, and opens the screens behind
 * its rows. Sign-in is judged only by a non-empty access_token in SettingUtils. Without one, the
 * header shows a placeholder and MainActivity is started. With one, onResume asks the server for
 * the user info, and apiOnSuccess fills the header and stores the photo URL.
 */
package com.pelveno.fitpasscustom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelveno.fitpasscustom.MainActivity;
import com.pelveno.fitpasscustom.Message_CenterActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.me.BookingCoachAty;
import com.pelveno.fitpasscustom.me.MyAllClassAty;
import com.pelveno.fitpasscustom.me.My_SetUpActivity;
import com.pelveno.fitpasscustom.me.NewEventAty;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”标签：登录用户的头像和昵称，以及我的私教、我的团课、消息中心、最新活动和设置
 */
public class MeFgt extends BaseFragment {
    @ViewInject(R.id.me_headimg)
    private RoundImageView me_headimg;
    @ViewInject(R.id.me_headcompanytv)
    private TextView me_headcompanytv;
    /**
     * The request reports back to this fragment, so replies arrive in apiOnSuccess, or in
     * BaseFragment's apiOnFailure, which only releases the screen lock.
     */
    private NetworkRequest request = new NetworkRequest(this);
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me, container, false);
        ViewUtils.inject(this, view);
        // Checked here as well as in onHiddenChanged, because onHiddenChanged fires only when the
        // tab's hidden state changes, not on first display.
        checkLogin();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkLogin();
        }
    }

    /**
     * 打开本标签时没人登录就去登录选择界面
     */
    private void checkLogin() {
        if (TextUtils.isEmpty(SettingUtils.getInstance(getActivity()).getValue("access_token", null))) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录、退出之后回到这里都重新显示头部
        String ToKen = SettingUtils.getInstance(getActivity()).getValue("access_token", null);
        if (TextUtils.isEmpty(ToKen)) {
            me_headcompanytv.setText("未登录");
            me_headimg.setImageResource(R.drawable.no_login_head);
        } else {
            // The header is filled asynchronously when the OBTAIN_HEAD reply arrives; until then
            // the previous text and picture stay.
            request.getUserInfo(APIKey.OBTAIN_HEAD, ToKen);
        }
    }

    @OnClick({R.id.me_headimg, R.id.me_layout_coach, R.id.me_layout_myclass, R.id.my_message, R.id.me_newevents, R.id.my_setup})
    private void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.me_headimg:
                // The head picture starts login only when no token is stored; otherwise a tap does
                // nothing.
                checkLogin();
                return;
            case R.id.me_layout_coach:
                intent = new Intent(getActivity(), BookingCoachAty.class);
                break;
            case R.id.me_layout_myclass:
                intent = new Intent(getActivity(), MyAllClassAty.class);
                break;
            case R.id.my_message:
                intent = new Intent(getActivity(), Message_CenterActivity.class);
                break;
            case R.id.me_newevents:
                intent = new Intent(getActivity(), NewEventAty.class);
                break;
            case R.id.my_setup:
                intent = new Intent(getActivity(), My_SetUpActivity.class);
                break;
        }
        // Reached by each row case; the intent field is reused, so it holds the last screen
        // opened.
        startActivity(intent);
    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
        super.apiOnSuccess(key, strMsg);
        switch (key) {
            case APIKey.OBTAIN_HEAD:
                Log.e("用户信息", "用户信息=" + strMsg);
                try {
                    JSONObject obj = new JSONObject(strMsg);
                    // The code is compared as a string; only "0" updates the header, and any other
                    // code leaves it unchanged with no message shown.
                    if ("0".equals(obj.getString("code"))) {
                        JSONObject data = obj.getJSONObject("data");
                        me_headcompanytv.setText(data.getString("nickname"));
                        me_headimg.setImageUrl(data.getString("photo"));
                        // AllFitAdapter 用它认出自己预约的时段
                        SettingUtils.getInstance(getActivity()).saveValue("HEADPHOTO", data.getString("photo"));
                    }
                } catch (JSONException e) {
                    // A reply missing code, data, nickname or photo lands here. Views set before
                    // the missing key keep their new value, and HEADPHOTO is not saved.
                    e.printStackTrace();
                }
                break;
        }
    }
}
