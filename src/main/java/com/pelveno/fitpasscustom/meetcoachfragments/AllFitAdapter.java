/*
 * Shows one day's coaching timetable as a fixed grid of twelve hour cells and turns taps on those
 * cells into either a booking screen or a lookup of the user's own order. getView matches each
 * slot in the list to a cell, styles the cell by the slot's status and attaches two click
 * handlers. Tapping the label starts booking with data from the fragment's bundle. Tapping the
 * image locks the screen and calls the order-details API. The response reaches apiOnSuccess or
 * apiOnFailure, which pass it to a Handler that picks the order screen by state, and getIntent or
 * getBundle then fill the shared intent field and start it. The stored order id, order model and
 * intent are fields shared along this chain, and the response branches release the screen lock.
 */
package com.pelveno.fitpasscustom.meetcoachfragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.MainActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.meetcoach.CoachDetailAty;
import com.pelveno.fitpasscustom.meetcoach.CoachDetail_EndActivity;
import com.pelveno.fitpasscustom.meetcoach.CoachOrderDetailStepOneAty;
import com.pelveno.fitpasscustom.meetcoach.OrderAtPerAty;
import com.pelveno.fitpasscustom.meetcoach.OrderConfirmedAty;
import com.pelveno.fitpasscustom.model.MyCoachListDetailsModel;
import com.pelveno.fitpasscustom.model.PrivateListModel;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.parser.CoachListDetailsParser;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.TimeUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.google.gson.Gson;

import java.util.List;

public class AllFitAdapter extends BaseAdapter implements APICallBack {
    private Context mContext;
    private List<PrivateListModel> list0;
    /**
     * The owning fragment's argument bundle, passed whole so the booking screen can receive its
     * IMAccount and AllData entries.
     */
    private Bundle bundel;
    /**
     * Day index set by the fragment (1 for today, 3 to 7 for later days); BigTime maps it to an
     * appointment-time index.
     */
    private int flag;
    private Gson gson = new Gson();
    /**
     * Starts as an empty model and is replaced only when an order-details response returns code 0.
     */
    private MyCoachListDetailsModel Mycoachlistdetails = new MyCoachListDetailsModel();
    /**
     * Set on an own-order tap and read later by getIntent and getBundle, after the network round
     * trip.
     */
    private String PrivateEducationId;
    /**
     * Registers this adapter as the callback, so responses arrive in apiOnSuccess and
     * apiOnFailure, tagged with the request's APIKey.
     */
    private NetworkRequest request = new NetworkRequest(this);
    /**
     * Shared by the Handler and by getIntent and getBundle; the Handler must assign it before
     * either builder runs.
     */
    private Intent intent;

    public AllFitAdapter(Context activity, List<PrivateListModel> list,
                         Bundle bundel, int flag) {
        mContext = activity;
        list0 = list;
        this.bundel = bundel;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // The count is fixed at twelve hourly cells from 8:00 to 20:00, whatever the list size, so
        // positions 0 to 11 line up with the cases in setTime.
        return 12;
    }

    @Override
    public Object getItem(int position) {
        // Cells are filled by scanning list0 inside getView, not through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no text, visibility
        // or listener can carry over from another cell.
        View view = View.inflate(mContext, R.layout.person_item, null);
        final TextView text_time = (TextView) view
                .findViewById(R.id.wait_datingtime);
        setTime(position, text_time);
        final TextView text_action = (TextView) view
                .findViewById(R.id.wait_dating);
        final RoundImageView wait_bg = (RoundImageView) view
                .findViewById(R.id.wait_bg);
        // Every slot is checked for each cell. A cell with no matching slot keeps its layout
        // defaults and gets no listeners. If two slots match, the later one's styling and
        // listeners win.
        for (final PrivateListModel slot : list0) {
            // getStartTime must be a numeric string, because Long.parseLong throws on anything
            // else. For example, a slot whose hour string is "14" gives 14 - 8 = 6, the
            // "14:00-15:00" cell; hours outside 8 to 19 match no cell.
            String str = TimeUtils.paserTimeHH(Long.parseLong(slot
                    .getStartTime()));
            // Slots start at 8:00, so hour minus 8 is the grid position
            if (Integer.parseInt(str) - 8 == position) {
                // Statuses are compared exactly. An unknown status leaves the defaults in place
                // but still receives both listeners below.
                if (slot.getStatus().equals("open")) {
                    text_action.setText("预订");
                    text_action.setTextColor(mContext.getResources().getColor(
                            R.color.start_color));
                    wait_bg.setImageResource(R.drawable.training_date_btn_1);
                } else if (slot.getStatus().equals("request")) {
                    // "request" and "reserved" are drawn the same way: the label is hidden and the
                    // image shows the booker's photo, or a placeholder when the photo is empty.
                    text_action.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(slot.getPhoto())) {
                        wait_bg.setImageUrl(slot.getPhoto());
                    } else {
                        wait_bg.setImageResource(R.drawable.personal_head_tip);
                    }
                } else if (slot.getStatus().equals("reserved")) {
                    text_action.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(slot.getPhoto())) {
                        wait_bg.setImageUrl(slot.getPhoto());
                    } else {
                        wait_bg.setImageResource(R.drawable.personal_head_tip);
                    }
                }
                // For request and reserved slots the label is GONE, so in practice only open slots
                // can be booked from it.
                text_action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String ToKen = SettingUtils
                                .getInstance(mContext)
                                .getValue("access_token", null);
                        // A null or empty stored token counts as logged out and leads to the same
                        // FLAG 106 login route the Handler uses for an expired login.
                        if (!TextUtils.isEmpty(ToKen)) {
                            // This static flag is set to 0 on the booking path and to 1 on the
                            // own-order path, so later screens can tell the two apart.
                            CoachDetailAty.Flag_Intent = 0;
                             Intent intent = new Intent(mContext,
                             OrderAtPerAty.class);
                            intent.putExtra("IMAccount",
                                    bundel.getString("IMAccount"));
                            intent.putExtra("AllData",
                                    bundel.getSerializable("AllData"));
                            // Passes the cell label as shown, for example "14:00-15:00".
                            intent.putExtra("Time", text_time.getText()
                                    .toString());
                            intent.putExtra("PrivateEducationId",
                                    slot.getPrivateEducationId());
                            intent.putExtra("MSECONDS",
                                    Long.parseLong(slot.getStartTime()));
                             Log.e("时间",
                            		 Long.parseLong(slot.getStartTime())+"----"
                                    );
                            // Must run before startActivity, because extras added after launch are
                            // not delivered.
                            BigTime(intent);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext,
                                    MainActivity.class);
                            intent.putExtra("FLAG", 106);
                            mContext.startActivity(intent);
                        }

                    }
                });
                wait_bg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A stored head photo is taken as the sign of being logged in. The slot's
                        // photo is then compared with it to find the user's own booking; a
                        // logged-in tap on someone else's slot does nothing.
                        if (!TextUtils
                                .isEmpty(SettingUtils
                                        .getInstance(mContext)
                                        .getValue("HEADPHOTO", null))) {
                            if (SettingUtils
                                    .getInstance(mContext)
                                    .getValue("HEADPHOTO", null)
                                    .equals(slot.getPhoto())) {
                                // The screen is locked before the request, and every branch of the
                                // response handling releases it again.
                                CoachDetailAty.Flag_Intent = 1;
                                ((BaseActivity) mContext).lockScreen(true);
                                PrivateEducationId = slot.getPrivateEducationId();
                                String ToKen = SettingUtils
                                        .getInstance(mContext)
                                        .getValue("access_token",
                                                null);
                                request.CheckPrivateCoachIndentDetails(APIKey.CHECKPRIVATECOACHINDENT,
                                        slot.getPrivateEducationId(), ToKen);
                            }
                        } else {
                            Toast.makeText(mContext, "你还未登录，请先登陆", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext,
                                    MainActivity.class);
                            intent.putExtra("FLAG", 106);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
        return view;
    }

    // 给tiem里面添加时间
    private void setTime(int position, TextView text_time) {
        // Position p becomes the label "(8+p):00-(9+p):00". For example, 3 gives "11:00-12:00";
        // positions past 11 leave the layout's default text.
        switch (position) {
            case 0:
                text_time.setText("8:00-9:00");
                break;
            case 1:
                text_time.setText("9:00-10:00");
                break;
            case 2:
                text_time.setText("10:00-11:00");
                break;
            case 3:
                text_time.setText("11:00-12:00");
                break;
            case 4:
                text_time.setText("12:00-13:00");
                break;
            case 5:
                text_time.setText("13:00-14:00");
                break;
            case 6:
                text_time.setText("14:00-15:00");
                break;
            case 7:
                text_time.setText("15:00-16:00");
                break;
            case 8:
                text_time.setText("16:00-17:00");
                break;
            case 9:
                text_time.setText("17:00-18:00");
                break;
            case 10:
                text_time.setText("18:00-19:00");
                break;
            case 11:
                text_time.setText("19:00-20:00");
                break;

            default:
                break;
        }
    }

    private void BigTime(Intent in) {
        // Flag n reads Utils.getAppointTime(n - 1), takes its first element, parses it as a long
        // and formats it with paserTime. For example, flag 3 uses index 2. Any flag outside 1 to 7
        // adds no BigTime extra.
        switch (flag) {
            case 1:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(0)[0])));
                break;
            case 2:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(1)[0])));
                break;
            case 3:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(2)[0])));
                break;
            case 4:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(3)[0])));
                break;
            case 5:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(4)[0])));
                break;
            case 6:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(5)[0])));
                break;
            case 7:
                in.putExtra("BigTime", TimeUtils.paserTime(Long
                        .parseLong(Utils.getAppointTime(6)[0])));
                break;

            default:
                break;
        }
    }

    /**
     * Every failure, whatever its key, releases the lock taken on the own-order tap.
     */
    @Override
    public void apiOnFailure(int key, String strMsg) {
        ((BaseActivity) mContext).releaseScreen();
    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
        switch (key) {
            case APIKey.CHECKPRIVATECOACHINDENT:
                Log.e("KS查看订单详情", "KS查看订单详情=" + strMsg);
                // The raw body is logged before parsing.
                CoachListDetailsParser Json2 = gson.fromJson(strMsg,
                        CoachListDetailsParser.class);
                // Code 0 stores the details and posts message 2. Code 106 shows a re-login toast
                // and posts message 106 after 3000 ms. Other codes only release the screen.
                if (Json2.getCode() == 0) {
                    Mycoachlistdetails = Json2.getData();
                    // The model is stored before the message is posted, so the Handler reads this
                    // response's data.
                    handler.sendEmptyMessage(2);
                } else if (Json2.getCode() == 106) {
                    Toast.makeText(mContext, "登录授权失效，请从新登录", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessageDelayed(106, 3000);
                } else {
                    ((BaseActivity) mContext).releaseScreen();
                }
                break;
        }
    }

    /**
     * Builds flat extras from the stored model into the intent the Handler created, then starts
     * that screen and releases the lock.
     */
    private void getIntent() {
        // ConfirmTime and CreateTime below both carry getCreateTime.
        intent.putExtra("ConfirmTime", Mycoachlistdetails.getCreateTime());
        intent.putExtra("CoachName", Mycoachlistdetails.getCoachInfo()
                .getName());
        intent.putExtra("ClassAddress", Mycoachlistdetails.getVenue().getName());
        intent.putExtra("CoachPhoto", Mycoachlistdetails.getCoachInfo()
                .getPhoto());
        intent.putExtra("CoachPrice", Mycoachlistdetails.getCoachInfo()
                .getPrice());
        intent.putExtra("PrivateEducationId", PrivateEducationId);
        intent.putExtra("OrderStatus", Mycoachlistdetails.getState());
        intent.putExtra("StarTime",
                Long.parseLong(Mycoachlistdetails.getStartTime()));
        // AllTime becomes paser_Time(start), then a space, then paserTimeLM(start) "-"
        // paserTimeLM(end). Both times must be numeric strings.
        String Time1 = TimeUtils.paser_Time(Long.parseLong(Mycoachlistdetails
                .getStartTime()));
        String Time2 = TimeUtils.paserTimeLM(Long.parseLong(Mycoachlistdetails
                .getStartTime()))
                + "-"
                + TimeUtils.paserTimeLM(Long.parseLong(Mycoachlistdetails
                .getEndTime()));
        intent.putExtra("AllTime", Time1 + " " + Time2);
        intent.putExtra("CoachId", Mycoachlistdetails.getCoachInfo().getId());
        intent.putExtra("CreateTime", Mycoachlistdetails.getCreateTime());
        intent.putExtra("IMaccount", Mycoachlistdetails.getCoachInfo()
                .getImAccount());
        intent.putExtra("OrderString", Mycoachlistdetails.getOrderString());
        intent.putExtra("Star", Mycoachlistdetails.getStar());
        mContext.startActivity(intent);
        ((BaseActivity) mContext).releaseScreen();

    }

    /**
     * The no-argument Handler binds to the thread that builds the adapter. Message 2 routes by
     * order state. "complete" goes to CoachDetail_EndActivity and "waiting pe" to
     * CoachOrderDetailStepOneAty. "waiting client pay" and "waiting coach agree" go to
     * OrderConfirmedAty. Any other state opens nothing and only releases the screen. Message 106
     * (expired login) releases the screen and opens the login chooser.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if ("complete".equals(Mycoachlistdetails.getState())) {
                        intent = new Intent(mContext,
                                CoachDetail_EndActivity.class);
                        getIntent();
                    } else if ("waiting pe".equals(Mycoachlistdetails
                            .getState())) {
                        intent = new Intent(mContext,
                                CoachOrderDetailStepOneAty.class);
                        getBundle();

                    } else if ("waiting client pay".equals(Mycoachlistdetails
                            .getState())
                            || "waiting coach agree".equals(Mycoachlistdetails
                            .getState())) {
                        intent = new Intent(mContext, OrderConfirmedAty.class);
                        getIntent();
                    } else {
                        ((BaseActivity) mContext).releaseScreen();
                    }
                    break;
                case 106:
                    ((BaseActivity) mContext).releaseScreen();
                    // Overwrites the shared intent field, discarding any order screen intent built
                    // earlier.
                    intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("FLAG", 106);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Same data as getIntent, but packed into one Bundle under "CoachDetails". Several keys differ
     * in case (coachName, coachPhoto, classAddress, privateEducationId), so the two key sets are
     * not interchangeable.
     */
    private void getBundle() {
        Bundle bundle = new Bundle();
        String Time1 = TimeUtils.paser_Time(Long.parseLong(Mycoachlistdetails
                .getStartTime()));
        String Time2 = TimeUtils.paserTimeLM(Long.parseLong(Mycoachlistdetails
                .getStartTime()))
                + "-"
                + TimeUtils.paserTimeLM(Long.parseLong(Mycoachlistdetails
                .getEndTime()));
        bundle.putString("OrderStatus", Mycoachlistdetails.getState());
        bundle.putString("ConfirmTime", Mycoachlistdetails.getCreateTime());
        bundle.putString("AllTime", Time1 + " " + Time2);
        bundle.putString("coachName", Mycoachlistdetails.getCoachInfo()
                .getName());
        bundle.putString("coachPhoto", Mycoachlistdetails.getCoachInfo()
                .getPhoto());
        bundle.putString("CoachPrice", Mycoachlistdetails.getCoachInfo()
                .getPrice());
        bundle.putString("classAddress", Mycoachlistdetails.getVenue()
                .getName());
        bundle.putString("privateEducationId", PrivateEducationId);
        bundle.putLong("StarTime",
                Long.parseLong(Mycoachlistdetails.getStartTime()));
        bundle.putString("Star", Mycoachlistdetails.getStar());
        bundle.putString("OrderString", Mycoachlistdetails.getOrderString());
        bundle.putString("CreateTime", Mycoachlistdetails.getCreateTime());
        bundle.putString("IMaccount", Mycoachlistdetails.getCoachInfo()
                .getImAccount());
        // Relies on the Handler having already set the intent field to the
        // CoachOrderDetailStepOneAty intent.
        intent.putExtra("CoachDetails", bundle);
        mContext.startActivity(intent);
        ((BaseActivity) mContext).releaseScreen();
    }

}
