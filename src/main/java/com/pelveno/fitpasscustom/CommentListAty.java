/*
 * Shows the list of customer comments for one coach. onCreate reads the coach id from the "INFO_1"
 * bundle, locks the screen and requests the evaluation list. It then injects the views and binds a
 * CommentListAdp over an initially empty list. When the EVALUATELIST reply arrives, apiOnSuccess
 * parses it with Gson; on code 0 it hands the parsed list to the adapter and updates the hint.
 * Only the back arrow is given this activity as its click listener, so any click closes the
 * screen.
 */
package com.pelveno.fitpasscustom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.model.CommentModle;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.CommentPasing;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.commentlist)
public class CommentListAty extends BaseActivity implements APICallBack, DialogInterface.OnKeyListener,
		 View.OnClickListener {
	@ViewInject(parentId = R.id.commentlist_topbar, value = R.id.topbar_back)
	private ImageView mtv_left;
	@ViewInject(parentId = R.id.commentlist_topbar, value = R.id.topbar_title)
	private TextView mtv_title;
	@ViewInject(R.id.commentlist_lv)
	private ListView mlistview;
	@ViewInject(R.id.comment_hint)
	private TextView comment_hint;//提示信息
	private Gson gson = new Gson();
	private CommentListAdp adapter;
	private List<CommentModle> data = new ArrayList<CommentModle>();
	private NetworkRequest request = new NetworkRequest(this);
	private String CoachId;
	private String State;
	private Bundle bundle;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the "INFO_1" bundle and its "CoachID" entry are required; a missing bundle makes
        // the next line throw.
        bundle		= getIntent().getBundleExtra("INFO_1");
		CoachId		= bundle.getString("CoachID");
        lockScreen(true);
        request.getEvaluateList(APIKey.EVALUATELIST, CoachId, null, null);
        ViewUtils.inject(this);
        mtv_title.setText("评价&晒单");
		adapter = new CommentListAdp(this, data);
		mlistview.setAdapter(adapter);
		mtv_left.setOnClickListener(this);
    }
	
	//网络请求失败
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	
	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		switch (key) {
		//评价列表
		case APIKey.EVALUATELIST:
			Log.e("sss","评价详情="+strMsg);
			// The lock is released before parsing, so a malformed reply still frees the screen.
			releaseScreen();
			CommentPasing json = null;
			try {
				json = gson.fromJson(strMsg, CommentPasing.class);
				if(json.getCode()==0){
					// The field is replaced by the parsed list rather than filled in place. That
					// is why the adapter is given the new reference through setList before it is
					// notified.
					data = json.getData();
					
					// An empty list keeps the hint shown with a no-reviews message. Otherwise the
					// hint is hidden but still takes its space.
					if(data.size()<1){
						comment_hint.setText("还没有任何客户评价哦!");
					}else{
						comment_hint.setVisibility(View.INVISIBLE);
					}
					adapter.setList(data);
					adapter.notifyDataSetChanged();
					
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
