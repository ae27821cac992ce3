/*
 * Chat screen for one conversation. onCreate injects the views, reads the peer account, name and
 * photo from the Intent and looks up the conversation. The adapter reads the conversation's
 * messages on every call, so a notifyDataSetChanged after a send shows the new message. Sending
 * creates a text message to the peer and clears the input at once; the SDK callback then switches
 * to the UI thread to refresh the list or show the error.
 */
package com.pelveno.fitpasscustom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.bitmapUtils;

/**
 * 和教练聊天：extra "IMAccount" 是对方的环信账号，"nickname"、"photo" 是对方的名字和头像
 */
@ContentView(R.layout.chat)
public class ChatAty extends BaseActivity implements View.OnClickListener {
	@ViewInject(parentId = R.id.chat_top_layout, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(parentId = R.id.chat_top_layout, value = R.id.topbar_back)
	private ImageView mtv_back;
	@ViewInject(R.id.chat_content_listview)
	private ListView listView;
	@ViewInject(R.id.et_sendmessage)
	private EditText et_sendmessage;
	@ViewInject(R.id.chat_sendmessage)
	private Button mbtn_send;
	private String IMAccount;
	private String photo;
	private EMConversation conversation;
	/**
	 * Created before onCreate, but it reads conversation only when the list asks for rows, and by
	 * then conversation is set.
	 */
	private MessageAdapter adapter = new MessageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout from @ContentView and fills the @ViewInject fields; every line below
		// uses them.
		ViewUtils.inject(this);
		IMAccount = getIntent().getStringExtra("IMAccount");
		photo = getIntent().getStringExtra("photo");
		mtv_title.setText(getIntent().getStringExtra("nickname"));
		conversation = EMChatManager.getInstance().getConversation(IMAccount);
		listView.setAdapter(adapter);
		// Scrolls to the newest message; with no messages this passes -1.
		listView.setSelection(adapter.getCount() - 1);
		mtv_back.setOnClickListener(this);
		mbtn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_sendmessage:
			String content = et_sendmessage.getText().toString();
			// Empty input sends nothing.
			if (TextUtils.isEmpty(content)) {
				break;
			}
			EMMessage message = EMMessage.createTxtSendMessage(content, IMAccount);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					// View work is posted to the UI thread because the callback is not assumed to
					// run there.
					runOnUiThread(new Runnable() {
						public void run() {
							adapter.notifyDataSetChanged();
							listView.setSelection(adapter.getCount() - 1);
						}
					});
				}

				@Override
				public void onError(int code, final String msg) {
					runOnUiThread(new Runnable() {
						public void run() {
							showShortToast("发送失败：" + msg);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			// Cleared right after sendMessage returns, before delivery succeeds or fails.
			et_sendmessage.setText("");
			break;
		case R.id.topbar_back:
			finish();
			break;
		}
	}

	/**
	 * 对方发来的消息在左边（row_received_message），自己发的在右边（row_sent_message）
	 */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts; declaring both lets the list reuse a received row only for another
			// received row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 for messages whose sender is the peer account, and 1 for everything else,
			// which is the user's own messages.
			return IMAccount.equals(getItem(position).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each message is treated as text: its body is cast to TextMessageBody below.
			EMMessage message = getItem(position);
			boolean received = getItemViewType(position) == 0;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatAty.this).inflate(
						received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(TimeUtils.paserfullTime(message.getMsgTime() / 1000));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(((TextMessageBody) message.getBody()).getMessage());
			// Peer rows use the photo extra; own rows use HEADPHOTO from settings, which is null
			// if unset.
			bitmapUtils.getUtils().display((ImageView) convertView.findViewById(R.id.iv_userhead),
					received ? photo : SettingUtils.getInstance(ChatAty.this).getValue("HEADPHOTO", null));
			return convertView;
		}
	}
}
