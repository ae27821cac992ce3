// Stand-in for the Easemob chat SDK: a text message from the logged-in user to another user.
package com.easemob.chat;

public class EMMessage {
	private final String from;
	private final String to;
	private final long msgTime = System.currentTimeMillis();
	private final TextMessageBody body;

	private EMMessage(String from, String to, TextMessageBody body) {
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(EMChatManager.getInstance().getCurrentUser(), username,
				new TextMessageBody(content));
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
