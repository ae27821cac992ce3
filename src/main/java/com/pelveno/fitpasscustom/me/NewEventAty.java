/*
 * Loads the list of latest events once on creation and shows each one as a cover image with a
 * name; tapping one opens NewEventDetailsAty with that event's url. The request is sent with key
 * 1423, and apiOnSuccess parses the reply with Gson into EventPasing and swaps the new list into
 * the adapter. The activity's data field and the adapter's list point to the same list, and the
 * item click relies on this to map a position to an event.
 */
package com.pelveno.fitpasscustom.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.model.EventModel;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.EventPasing;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.views.SmartImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * xUtils reads this layout during ViewUtils.inject, in place of a setContentView call.
 */
@ContentView(R.layout.newevent)
public class NewEventAty extends BaseActivity{
    
    
    @ViewInject(value=R.id.topbar_back, parentId=R.id.newevent_topbar)
    private TextView mtv_back;
    @ViewInject(value=R.id.topbar_title, parentId=R.id.newevent_topbar)
    private TextView mtv_title;
    private String token;
    
    private Intent intent;
    
    private ListView mlistView;
    
    private NetworkRequest request = new NetworkRequest(this);
    private Gson gson = new Gson();
    private List<EventModel> data = new ArrayList<EventModel>();
    private MyAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Binds the layout from @ContentView, the @ViewInject fields and the @OnClick method;
        // mtv_title stays null until this runs.
        ViewUtils.inject(this);
        mtv_title.setText("最新活动");
        
        mlistView = (ListView) findViewById(R.id.event_lv);
        
        token = SettingUtils.getInstance(this).getValue("access_token", null);
        lockScreen(true);
        // The key 1423 is how apiOnSuccess recognises this reply.
        request.obtainActivityList(1423, null, null);
        
        adapter = new MyAdapter(data);
        mlistView.setAdapter(adapter);
        
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                intent = new Intent(NewEventAty.this, NewEventDetailsAty.class);
                intent.putExtra("url", data.get(position).getUrl());
                startActivity(intent);
                
            }
        });
        
    }
    
    @OnClick(R.id.topbar_back)
    public void back(View v){
        finish();
    }
    
    
    @Override
    public void apiOnFailure(int key, String strMsg) {
        super.apiOnFailure(key, strMsg);
    }
    
    @Override
    public void apiOnSuccess(int key, String strMsg) {
        super.apiOnSuccess(key, strMsg);
        switch (key) {
        case 1423:
            Log.e("messi", "最新活动="+strMsg);
            // The screen is unlocked before parsing, so it is released even when the reply is
            // rejected or its code is not 0.
            releaseScreen();
            try {
                EventPasing json = gson.fromJson(strMsg, EventPasing.class);
                if (json.getCode() == 0) {
                    // Both the field and the adapter get the new list, which keeps position
                    // lookups in the click handler in step with the rows shown.
                    data = json.getData();
                    adapter.setData(data);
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
    
    
    /**
     * Holds a reference to the caller's list, not a copy. setData swaps the list but does not
     * refresh the view, so notifyDataSetChanged must follow it.
     */
    private class MyAdapter extends BaseAdapter{
        private List<EventModel> data;
        
        public MyAdapter(List<EventModel> data) {
            this.data = data;
        }
        
        
        public List<EventModel> getData() {
            return data;
        }


        public void setData(List<EventModel> data) {
            this.data = data;
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated and its holder is stored as the tag; a recycled view
            // reuses that holder, so findViewById runs only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(NewEventAty.this, R.layout.event_item, null);
                holder.ming_pic = (SmartImageView) convertView.findViewById(R.id.eventitem_pic);
                holder.mtv = (TextView) convertView.findViewById(R.id.eventitem_tv);
                
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ming_pic.setImageUrl(data.get(position).getCover());
            holder.mtv.setText(data.get(position).getName());
            
            return convertView;
        }
        
    }
    
    static class ViewHolder{
        SmartImageView ming_pic;
        TextView mtv;
    }
}
