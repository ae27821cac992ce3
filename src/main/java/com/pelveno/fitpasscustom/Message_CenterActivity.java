/*
 * Lists the chat conversations that hold messages and fills in names and photos from a server
 * profile lookup. onResume rebuilds the conversation list and the adapter's count, name and photo
 * arrays, all indexed like conversations. It shows account names first, then requests profiles
 * under key 1032, and apiOnSuccess matches each returned profile to rows by account. Tapping a row
 * opens ChatAty with that row's account, name and photo.
 */
package com.pelveno.fitpasscustom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelveno.fitpasscustom.adapter.message_centerAdapter;
import com.pelveno.fitpasscustom.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心：环信里的聊天会话，名字和头像按对方的环信账号向服务器查询，点一行进入聊天
 */
@ContentView(R.layout.activity_message__center)
public class Message_CenterActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	@ViewInject(value = R.id.topbar_back, parentId = R.id.message_center_topbar)
	private ImageView mtv_back;
	@ViewInject(value = R.id.topbar_title, parentId = R.id.message_center_topbar)
	private TextView mtv_title;
	@ViewInject(R.id.message_center_listview)
	private ListView mlistview;
	private message_centerAdapter adapter;
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private NetworkRequest request = new NetworkRequest(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mtv_title.setText("消息中心");
		adapter = new message_centerAdapter(this);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
		mtv_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 聊天回来后刷新条数；没有消息的会话不显示
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		String[] accounts = new String[conversations.size()];
		// Arrays are rebuilt on each resume so their length matches conversations.
		adapter.count = new int[conversations.size()];
		for (int i = 0; i < accounts.length; i++) {
			accounts[i] = conversations.get(i).getUserName();
			adapter.count[i] = conversations.get(i).getMsgCount();
		}
		// 查到资料之前先显示账号
		adapter.name = accounts.clone();
		// Photos stay null until profiles arrive, so a row tapped before then passes a null photo
		// to ChatAty.
		adapter.photo = new String[accounts.length];
		adapter.notifyDataSetChanged();
		if (accounts.length > 0) {
			// Example: accounts a and b are sent as "a,b"; no request is made when there are no
			// conversations.
			request.getUserProfileInfo(1032, TextUtils.join(",", accounts));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatAty.class);
		intent.putExtra("IMAccount", conversations.get(position).getUserName());
		intent.putExtra("nickname", adapter.name[position]);
		intent.putExtra("photo", adapter.photo[position]);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		case 1032:
			Log.e("用户资料", "用户资料=" + strMsg);
			try {
				JSONObject obj = new JSONObject(strMsg);
				// Only code "0" updates rows; any other code leaves the account names in place.
				if ("0".equals(obj.getString("code"))) {
					// 每份资料带着它的环信账号，填到同一账号的那一行
					JSONArray data = obj.getJSONArray("data");
					for (int j = 0; j < data.length(); j++) {
						JSONObject profile = data.getJSONObject(j);
						// The length check keeps i inside the name array.
						for (int i = 0; i < conversations.size() && i < adapter.name.length; i++) {
							// A profile missing imAccount, nickname or photo makes getString
							// throw, which ends the loop and skips the refresh; rows filled before
							// that keep their new values.
							if (conversations.get(i).getUserName().equals(profile.getString("imAccount"))) {
								adapter.name[i] = profile.getString("nickname");
								adapter.photo[i] = profile.getString("photo");
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
