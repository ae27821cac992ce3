/*
 * Shows a dialog built from a caller-supplied layout that must hold title, details, cancel and
 * confirm views. The constructors only store the context, layout id and texts. onCreate inflates
 * the layout, fills in the title and details, and wires both buttons. Cancel just closes the
 * dialog. Confirm closes it and then calls the listener set through setOnButtonSureClickListener,
 * if one was set.
 */
package com.pelveno.fitpasscustom.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;

public class CustomDialog extends Dialog {
	Context context;
	/**
	 * Inflated in onCreate; only the constructors that take a layout set it, and the one-argument
	 * constructor leaves it at 0.
	 */
	int layoutRes;// 布局文件
	public TextView mtv_iknow;
	public TextView mtv_details;
	public TextView mtv_title;
	private  Button mbtn_cancel;
	private  Button mbtn_sure;
	private String title;
	private String detail;

	private View.OnClickListener onOneSureClickListener;
	private View.OnClickListener onButtonSureClickListener;

	public View.OnClickListener getOnOneSureClickListener() {
		return onOneSureClickListener;
	}

	public void setOnOneSureClickListener(
			View.OnClickListener onOneSureClickListener) {
		this.onOneSureClickListener = onOneSureClickListener;
	}

	public View.OnClickListener getOnButtonSureClickListener() {
		return onButtonSureClickListener;
	}

	public void setOnButtonSureClickListener(
			View.OnClickListener onButtonSureClickListener) {
		this.onButtonSureClickListener = onButtonSureClickListener;
	}

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	// 自定义dialog
	public CustomDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
	}

	/**
	 * 自定义布局的构造方法
	 * 
	 * @param context
	 * @param theme
	 *            主题style
	 * @param resLayout
	 * @param title
	 * @param details
	 */
	public CustomDialog(Context context, int theme, int resLayout, String title, String details) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.detail=details;
		this.title=title;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容
		setContentView(layoutRes);
		mtv_title=(TextView)findViewById(R.id.title);

		mtv_details=(TextView)findViewById(R.id.details);

		// title and detail stay null unless the five-argument constructor supplied them.
		mtv_title.setText(title);
		mtv_details.setText(detail);
		mbtn_cancel=(Button)findViewById(R.id.cancel_btn);
		mbtn_sure=(Button)findViewById(R.id.confirm_btn);
		mbtn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog.this.cancel();
			}
		});
		mbtn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel comes first, so the listener runs after the dialog has been cancelled.
				CustomDialog.this.cancel();
				if(onButtonSureClickListener!=null) {
					onButtonSureClickListener.onClick(v);
				}

            }
        });

	}

	/**
	 * Each setter changes text only once onCreate has looked up the views; called earlier, it does
	 * nothing and that text is not kept.
	 */
	public void setTitleName(String title){
		if(mtv_title!=null){
			mtv_title.setText(title);
		}
	}

	public void setDetails(String details){
		if(mtv_details!=null){
			mtv_details.setText(details);
		}
	}

	public void setCancleName(String cancle){
		if(mbtn_cancel!=null){
			mbtn_cancel.setText(cancle);
		}
	}

	public void setSureName(String sure){
		if(mbtn_sure!=null){
			mbtn_sure.setText(sure);
		}
	}

}
