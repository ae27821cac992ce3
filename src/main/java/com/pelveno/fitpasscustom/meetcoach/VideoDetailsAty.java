package com.pelveno.fitpasscustom.meetcoach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.VideoModle;
import com.pelveno.fitpasscustom.network.NetworkRequest;

import java.util.List;

/**
 * @function: 视频详情 
 */

public class VideoDetailsAty extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private NetworkRequest request = new NetworkRequest(this);//server
	private TextView mtv_title;//Topbar 标题
	private ImageView ming_back;//Topbar 返回
	private GridView mGridView;//GridView
	private LinearLayout mlayout_nodata;//没有数据
	private VideoDetailsAdp adapter;//Adapter
	private List<VideoModle> list;//model
	private Intent intent;//跳转到播放器播放视频
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.videodetails);
		initView();
		// initView has to run first because it reads list from the Intent. If the extra is
		// missing, list is null and size() throws.
		if(list.size()>0){
			mGridView.setVisibility(View.VISIBLE);
			adapter = new VideoDetailsAdp(this,list);
			mGridView.setAdapter(adapter);
		}else{
			mlayout_nodata.setVisibility(View.VISIBLE);
		}
			
	}

	private void initView() {
		// The back button and title are found inside the included top bar view, so ids shared with
		// other screens resolve to this bar.
		ming_back = (ImageView) findViewById(R.id.video_topbar).findViewById(R.id.topbar_back);
		mtv_title = (TextView) findViewById(R.id.video_topbar).findViewById(R.id.topbar_title);
		mGridView = (GridView)findViewById(R.id.video_gireview);
		mlayout_nodata = (LinearLayout)findViewById(R.id.video_nopiclayout);
		ming_back.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		mtv_title.setText("教练视频");
		// The cast is unchecked: the caller must put a Serializable List of VideoModle under this
		// key.
		list = (List<VideoModle>)this.getIntent().getSerializableExtra("videoResource");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(Intent.ACTION_VIEW);    
		// position indexes list directly because the grid shows the entries in this same order.
		Uri uri = Uri.parse(list.get(position).getUrl() );    
		intent.setDataAndType(uri, "video/*");    
		startActivity(intent); 
	}
	
	

}
