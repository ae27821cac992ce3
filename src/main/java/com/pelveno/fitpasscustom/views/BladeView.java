/*
 * Draws the 27 index characters in equal vertical slots and maps each touch's Y position to a
 * slot. During a press or drag, each change of slot shows that character in a centered popup and
 * reports it to the listener. Any other action resets the choice and hides the popup.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;

/**
 * 城市列表右侧的 #、A–Z 索引条。按下或滑过某个字母时在屏幕中间弹出该字母，并把它交给监听器。
 */
public class BladeView extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnItemClickListener001 mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no slot is chosen, so the first slot touched always counts as a change.
	 */
	private int mChoose = -1;
	private PopupWindow mPopup;
	private TextView mPopupText;

	public interface OnItemClickListener001 {
		void onItemClick(String s);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(getResources().getDimension(R.dimen.bladeview_fontsize));
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener001(OnItemClickListener001 listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each character's baseline is the slot's middle plus half the text size, which roughly
		// centers the glyph. A view 540 pixels high gives 20-pixel slots.
		float itemHeight = (float) getHeight() / LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
					itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, Y 95 on a 540-pixel view gives 95/540*27 = 4.75, which truncates to index
		// 4, the letter D. Y at or past the bottom gives 27 or more, which the bounds check
		// ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose && index >= 0 && index < LETTERS.length()) {
				mChoose = index;
				String s = LETTERS.substring(index, index + 1);
				showPopup(s);
				if (mListener != null) {
					mListener.onItemClick(s);
				}
			}
			break;
		default:
			mChoose = -1;
			if (mPopup != null) {
				mPopup.dismiss();
			}
			break;
		}
		return true;
	}

	private void showPopup(String s) {
		// The popup and its TextView are built once on first use and reused afterwards; later
		// calls only change the text and show the popup if it is hidden.
		if (mPopup == null) {
			int size = getResources().getDimensionPixelSize(R.dimen.bladeview_popup_height);
			mPopupText = new TextView(getContext());
			mPopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.bladeview_popup_fontsize));
			mPopupText.setTextColor(Color.WHITE);
			mPopupText.setBackgroundColor(0x99000000);
			mPopupText.setGravity(Gravity.CENTER);
			mPopup = new PopupWindow(mPopupText, size, size);
		}
		mPopupText.setText(s);
		if (!mPopup.isShowing()) {
			mPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
