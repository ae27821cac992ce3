/*
 * Collects a user's profile (avatar, nickname, gender, city, age, height, weight) and submits it
 * through NetworkRequest. When launched with FLAG 115 it first prefills avatar, nickname and
 * gender from the WeChat userinfo endpoint, and on every start it requests one location fix to
 * fill the city. A new avatar goes from album or camera to the crop activity, is written as a JPEG
 * to external storage, and is then uploaded. The upload reply puts the server URL into photoUrl.
 * Submitting needs photoUrl, so either a WeChat prefill or a finished upload must come first.
 * Replies to both server calls arrive in apiOnSuccess, keyed by APIKey constants.
 */
package com.pelveno.fitpasscustom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.LocationUtil;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.util.Utils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 * 
 */
public class PersonInfoAty extends BaseActivity implements View.OnClickListener {
    /**
     * Set either from the WeChat headimgurl or from the upload reply's data.url; cheakToSubmit
     * refuses to submit while it is empty.
     */
    private String photoUrl;// 头像地址
    private String personphoto;// 头像
    private NetworkRequest request = new NetworkRequest(this);
    /**
     * Read from SettingUtils under "access_token" with a null default; upPicToService skips the
     * upload while it is empty.
     */
    private String token;// 登录签名
    private ImageView mtv_back;// 左上角
    private TextView mtv_title, mtv_gender, mtv_city;// 标题 性别 城市
    private EditText mtv_nickname, medt_age, medt_height, medt_weight;// 昵称 年龄 身高 体重
    private Intent intent;// 意图
    /**
     * Shared by the gender sheet and the photo-source sheet; the button handlers cancel whichever
     * was opened last.
     */
    private AlertDialog dialog;// 弹出框
    private RelativeLayout mlayout_city, mlayout_gender;// 城市布局 性别布局
    private Intent incomingIntent;// 意图
    private Button mbtn_submit;// 提交注册
    private RoundImageView ming_head;// 头像
    private LocationUtil locationUtil;// 定位
    /**
     * Filled by the location callback or by the city picker result, whichever arrives later; it
     * can still be null at submit time.
     */
    private String city;// 城市名称
    /**
     * Last cropped avatar written to disk. Each new crop replaces it and deletes the old file; it
     * is set to null when writing fails, which stops upPicToService.
     */
    private File file;// 图片文件

    /**
     * 初始化控件
     */
    private void initView() {
	// The back button and title sit inside the included top bar, so they are looked up through
	// that container view.
	mtv_back = (ImageView) findViewById(R.id.personinfo_topbar).findViewById(
		R.id.topbar_back);
	// The view ids do not match the field roles; the fields follow the trailing comments, e.g.
	// weight is read from info_phone.
	medt_age = (EditText) findViewById(R.id.info_citycj);// 年龄
	medt_height = (EditText) findViewById(R.id.info_highttv);// 身高
	medt_weight = (EditText) findViewById(R.id.info_phone);// 体重

	mtv_title = (TextView) findViewById(R.id.personinfo_topbar)
		.findViewById(R.id.topbar_title);// 标题
	mtv_title.setText("个人信息");

	mtv_gender = (TextView) findViewById(R.id.fixed_zhuangtv);// 显示性别
	mtv_nickname = (EditText) findViewById(R.id.info_schoolage);// 昵称
	mtv_city = (TextView) findViewById(R.id.info_name);// 城市

	mlayout_city = (RelativeLayout) findViewById(R.id.info_city);// 城市
	mlayout_gender = (RelativeLayout) findViewById(R.id.zhchang);// 性别
	mbtn_submit = (Button) findViewById(R.id.coach_sbmit);// 提交
	ming_head = (RoundImageView) findViewById(R.id.coach_headview);
	ming_head.setImageResource(R.drawable.personal_head_tip);
	mtv_back.setOnClickListener(this);
	mlayout_city.setOnClickListener(this);
	mlayout_gender.setOnClickListener(this);
	mbtn_submit.setOnClickListener(this);
	ming_head.setOnClickListener(this);// 头像点击
	token = SettingUtils.getInstance(PersonInfoAty.this).getValue(
		"access_token", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.personinfo);

	incomingIntent = getIntent();

	// Only a launching intent with FLAG 115 triggers the prefill, which uses that intent's
	// access_token and openid extras rather than the stored token.
	if (incomingIntent.getIntExtra("FLAG", 0) == 115) {
	    GetInfo();
	}

	initView();

	// 定位
	locationUtil = new LocationUtil(PersonInfoAty.this,
		new BDLocationListener() {
		    @Override
		    public void onReceiveLocation(BDLocation location) {
			// The listener stops location after the first fix, so the city is written once here; a
			// later pick from the city list overwrites it.
			city = locationUtil.getCityInfo(location);
			mtv_city.setText(city);
			locationUtil.stopLocation();
		    }
		});
	locationUtil.startLocation();
    }

    /**
     * 获取微信用户信息
     */
    private void GetInfo() {
	HttpUtils http = new HttpUtils();
	http.send(
		HttpRequest.HttpMethod.GET,
		"https://api.weixin.qq.com/sns/userinfo?access_token="
			+ incomingIntent.getStringExtra("access_token")
			+ "&openid="
			+ incomingIntent.getStringExtra("openid"),
		new RequestCallBack<String>() {

		    @Override
		    public void onFailure(HttpException arg0, String arg1) {
			// On failure nothing is filled in, and the user enters the fields by hand.
			showShortToast("数据下载失败");
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> arg0) {
			Log.e("sss", "微信授权返回的个人信息=" + arg0.result);
			try {
			    // A headimgurl stored in photoUrl lets submit pass the avatar check without a
			    // local upload.
			    JSONObject jsonObject = new JSONObject(arg0.result);
			    photoUrl = jsonObject.getString("headimgurl");
			    ming_head.setImageUrl(photoUrl);
			    mtv_nickname.setText(jsonObject.getString("nickname"));
			    // Sex 1 shows 男 and 2 shows 女; any other value leaves the gender text as it was,
			    // so the submit check may then ask for it.
			    if (jsonObject.getInt("sex") == 1) {
				mtv_gender.setText("男");
			    } else if (jsonObject.getInt("sex") == 2) {
				mtv_gender.setText("女");
			    }
			} catch (JSONException e) {
			    e.printStackTrace();
			}
		    }
		});
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
	// One listener serves both the page views and the buttons inside the gender sheet; the gender
	// buttons only act while the sheet is showing.
	switch (v.getId()) {
	case R.id.gander_man:// 男
	    if (dialog != null && dialog.isShowing()) {
		dialog.cancel();
		mtv_gender.setText("男");
	    }
	    break;
	case R.id.gander_woman:// 女
	    if (dialog != null && dialog.isShowing()) {
		dialog.cancel();
		mtv_gender.setText("女");
	    }
	    break;
	case R.id.gander_cancle:// 取消
	    if (dialog != null && dialog.isShowing()) {
		dialog.cancel();
	    }
	    break;
	case R.id.coach_headview:// 头像
	    showUploadPicRem();
	    break;
	case R.id.info_city:// 城市
	    intent = new Intent(this, LookCitysAty.class);
	    // The result comes back as request code 1101, and onActivityResult reads its "City" extra.
	    startActivityForResult(intent, 1101);
	    break;
	case R.id.zhchang:// 性别
	    dialog = new AlertDialog.Builder(this).create();
	    dialog.setCanceledOnTouchOutside(true);
	    Window window = dialog.getWindow();
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.mydialogstyle);
	    // The custom layout is set after show(), because showing an AlertDialog installs its own
	    // content, which would replace a view set earlier; only then is the window widened to full
	    // width.
	    dialog.show();
	    window.setContentView(R.layout.genderlayout);
	    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
		    WindowManager.LayoutParams.WRAP_CONTENT);
	    Button mbtn_man = (Button) window.findViewById(R.id.gander_man);// 男
	    Button mbtn_woman = (Button) window.findViewById(R.id.gander_woman);// 女
	    Button mbtn_cancle = (Button) window
		    .findViewById(R.id.gander_cancle);// 取消
	    mbtn_man.setOnClickListener(this);
	    mbtn_woman.setOnClickListener(this);
	    mbtn_cancle.setOnClickListener(this);
	    break;
	case R.id.coach_sbmit:// 提交
	    cheakToSubmit();
	    break;
	case R.id.topbar_back:// 返回
	    finish();
	    break;
	}
    }

    /**
     * 上传用户信息
     */
    private void cheakToSubmit() {
	// Age, height, weight and city are not checked and are sent as entered, possibly empty or
	// null.
	String nickName = mtv_nickname.getText().toString();
	String gender = mtv_gender.getText().toString();
	String age = medt_age.getText().toString();
	String height = medt_height.getText().toString();
	String weight = medt_weight.getText().toString();
	// Checks run in order avatar, nickname, gender; only the first missing one is reported.
	if (TextUtils.isEmpty(photoUrl)) {
	    showShortToast("请上传头像");
	} else if (TextUtils.isEmpty(nickName)) {
	    showShortToast("请上传昵称");
	} else if (TextUtils.isEmpty(gender)) {
	    showShortToast("请上传性别");
	} else {
	    // The reply is handled in apiOnSuccess under UPDATECLIENTINFO.
	    request.updateClientInfo(APIKey.UPDATECLIENTINFO, token, nickName, city, photoUrl,
		    gender, age, height, weight);
	}
    }

    // 显示上传图片提示
    private void showUploadPicRem() {
	dialog = new AlertDialog.Builder(PersonInfoAty.this).create();
	dialog.setCanceledOnTouchOutside(true);
	Window window = dialog.getWindow();
	window.setGravity(Gravity.BOTTOM);
	window.setWindowAnimations(R.style.mydialogstyle);
	dialog.show();
	window.setContentView(R.layout.genderlayout3_pic);
	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
		WindowManager.LayoutParams.WRAP_CONTENT);

	View tvTakePic = window.findViewById(R.id.dialog_takepic);
	View tvAlbum = window.findViewById(R.id.dialog_album);

	tvTakePic.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
		    dialog.cancel();
		}
		// The camera writes the full image to a fixed photo.jpg in the external storage root, and
		// request code 2 reads the same path back.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
			MediaStore.EXTRA_OUTPUT,
			Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "photo.jpg")));
		startActivityForResult(intent, 2);
	    }
	});
	tvAlbum.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
		    dialog.cancel();
		}
		try {
		    // ACTION_PICK may have no handling app, which is why the start call is wrapped.
		    Intent intentPick = new Intent(Intent.ACTION_PICK, null);
		    intentPick.setDataAndType(
			    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			    "image/*");
		    startActivityForResult(intentPick, 1);
		} catch (ActivityNotFoundException ex) {
		    showShortToast("没有找到照片");
		}
	    }
	});
    }

    /**
     * 获取上传照片的相关信息
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Cancelled or failed results are ignored for every request code.
	if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	    case 1:// 系统相册
		if (data != null) {
		    Uri uri = data.getData();
		    startPhotoZoom(uri);
		}
		break;
	    case 2:// 点击相机
		File temp = new File(Environment.getExternalStorageDirectory()
			+ "/photo.jpg");
		// The camera result's intent is not used; the image is taken from the fixed path it was
		// told to write.
		startPhotoZoom(Uri.fromFile(temp));
		break;
	    case 3:// 点击裁剪完成后调用
		if (data != null) {
		    setPicToView(data);
		}
		// upPicToService checks file itself, so it does nothing when no crop has been saved.
		upPicToService();
		break;
	    case 1101:// 选择城市
		city = data.getStringExtra("City");
		mtv_city.setText(city);
		break;
	    }
	}
    }

    private void upPicToService() {
	Log.e("messi", "token=" + (TextUtils.isEmpty(token) ? "empty" : "***"));
	if (file != null && !TextUtils.isEmpty(token)) {
	    lockScreen(true);// 禁用全屏触控事件
	    request.uploadingImg(APIKey.UPLOADIMGFILE, token, "userPhoto", file);
	}
    }

    /**
     * The crop result carries the bitmap inline under "data" because startPhotoZoom asks for
     * return-data. It is saved as JPEG at quality 50 to a timestamp-named file, then shown
     * rounded.
     */
    private void setPicToView(Intent data) {
	Bundle extras = data.getExtras();
	if (extras != null && extras.getParcelable("data") != null) {
	    Bitmap photo = extras.getParcelable("data");
	    Drawable drawable = new BitmapDrawable(photo);
	    String pathString = Environment.getExternalStorageDirectory()
		    .getAbsolutePath()
		    + "/"
		    + System.currentTimeMillis()
		    + ".jpg";// sd卡路径
	    // Only the previous crop file is deleted; the camera's photo.jpg is left in place.
	    if (file != null && file.exists()) {
		file.delete();
	    }
	    file = new File(pathString);
	    FileOutputStream fileOutputStream = null;
	    try {
		fileOutputStream = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
		// If writing throws, file becomes null so no upload happens, yet the avatar on screen
		// still changes.
		fileOutputStream.close();
	    } catch (IOException e) {
		e.printStackTrace();
		file = null;
	    }

	    // Rounding happens after saving, so the uploaded JPEG stays square and only the on-screen
	    // copy is round.
	    photo = Utils.toRoundBitmap(photo); // bitmap转圆角
	    drawable = new BitmapDrawable(photo);

	    ming_head.setImageDrawable(drawable);
	}
    }

    /**
     * Asks the crop activity for a 1:1 region scaled to 300x300 and returned inside the result
     * intent; the reply arrives as request code 3.
     */
    private void startPhotoZoom(Uri uri) {
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	intent.putExtra("outputX", 300);
	intent.putExtra("outputY", 300);
	intent.putExtra("return-data", true);
	startActivityForResult(intent, 3);
    }

    @Override
    public void apiOnFailure(int key, String strMsg) {
	super.apiOnFailure(key, strMsg);
    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
	super.apiOnSuccess(key, strMsg);
	switch (key) {
	case APIKey.UPLOADIMGFILE:
	    Log.e("personinfo", "上传头像返回=" + strMsg);
	    try {
		// The screen is released before parsing, so the lock taken in upPicToService ends even
		// when the reply cannot be parsed.
		releaseScreen();
		JSONObject jobject = new JSONObject(strMsg);
		// Only code "0" updates photoUrl; any other reply keeps the previous URL, so submit may
		// still ask for an avatar.
		if (jobject.getString("code").equals("0")) {
		    JSONObject data = jobject.getJSONObject("data");
		    photoUrl = data.getString("url");
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	case APIKey.UPDATECLIENTINFO:
	    Log.e("personinfo", "更新用户信息返回=" + strMsg);
	    try {
		JSONObject jobject = new JSONObject(strMsg);
		// Code "0" opens the home page and closes this screen; other codes give no feedback.
		if (jobject.getString("code").equals("0")) {
		    showShortToast("提交成功");
		    intent = new Intent(this, HomePageAty.class);
		    startActivity(intent);
		    finish();
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}

    }

}
