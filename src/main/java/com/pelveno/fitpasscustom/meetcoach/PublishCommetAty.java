/*
 * Lets the user rate a coach after a group or private class, write a comment and attach photos
 * from the gallery or camera, then publishes the evaluation. Tapping submit locks the screen and
 * uploads each photo after compressing it; each upload reply is parsed, stored and posted to the
 * handler, which counts the successful ones in Current. When every photo has a successful reply,
 * the URLs are joined with commas and the evaluation request goes out under key 1018; with no
 * photos it goes out at once. The evaluation reply also passes through the handler to Intent_Next,
 * which opens the follow-up page, sets the result and releases the screen; the activity finishes
 * only on success.
 */
package com.pelveno.fitpasscustom.meetcoach;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anshuai.model.GridImageItem;
import com.anshuai.photos.GalleryChooseActivity;
import com.anshuai.photos.GalleryFolderActivity;
import com.anshuai.photos.ImgChooserAdapter;
import com.anshuai.utils.ImageUtil;
import com.pelveno.fitpasscustom.BaseActivity;
import com.pelveno.fitpasscustom.Evaluate_laterActivity;
import com.pelveno.fitpasscustom.R;
import com.pelveno.fitpasscustom.bean.UpLoadPhotoInfo;
import com.pelveno.fitpasscustom.network.APICallBack;
import com.pelveno.fitpasscustom.network.APIKey;
import com.pelveno.fitpasscustom.network.NetworkRequest;
import com.pelveno.fitpasscustom.util.SettingUtils;
import com.pelveno.fitpasscustom.views.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapCommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.comment)
public class PublishCommetAty extends BaseActivity implements OnClickListener, APICallBack {
	/**
	 * The request object is given this activity as its callback, and apiOnSuccess switches on the
	 * same keys used to send the requests.
	 */
	private NetworkRequest request = new NetworkRequest(this);
	@ViewInject(R.id.Public_Comment_btn)
	private TextView class_order_btn;// 发表评论
	private ImageView ming_topLeft;// 顶部左按钮
	private TextView mtv_title;// 标题
	@ViewInject(R.id.loading_pic)
	private ImageView loading_pic;
	@ViewInject(R.id.ratingbar)
	private RatingBar mratingBsr;
	/**
	 * Holds the "code" of the last evaluation reply; "0" is taken as success by both Intent_Next
	 * and the handler.
	 */
	private String Order_affirm;// 评论返回结果
	/**
	 * Holds the "code" of the most recent upload reply, which JSONAndUpLoadImg checks.
	 */
	private String Order_affirm_photo;//图片上传返回结果
	private Intent intent;
	/**
	 * Comes from the "INFO_1" extra and carries CoachPhoto, CoachName, FLAG (TUAN or PRIVATE) and
	 * ID; Init reads it at once.
	 */
	private Bundle bundle;
	@ViewInject(R.id.Evaluate_content)
	private TextView Evaluate_content;
	@ViewInject(R.id.publiccomment_coachphoto)
	private RoundImageView publiccomment_coachphoto;
	@ViewInject(R.id.publiccomment_coachname)
	private TextView publiccomment_coachname;
	/**
	 * Gets one entry per parsed upload reply in the order the replies arrive, so the joined URL
	 * string follows reply order rather than the order of selection.
	 */
	private List<UpLoadPhotoInfo> PhotoList = new ArrayList<UpLoadPhotoInfo>();
	private StringBuffer photoUrl = new StringBuffer();// 字符拼接photoURL
	private String PhotoUrl;// 提交字符 =photoUrl
	/**
	 * Collects every compressed temp file so they can be deleted once the evaluation with photos
	 * has been sent.
	 */
	private List<File> ImgLoad = new ArrayList<File>();//缩小图片集合图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token is read once here and passed to every upload and evaluation request.
		ToKen = SettingUtils.getInstance(this).getValue("access_token", null);
		intent = getIntent();
		bundle = intent.getBundleExtra("INFO_1");
		// Must run before Init, which uses the injected coach photo and name views.
		ViewUtils.inject(this);
		// This separately inflated view serves only as the anchor for pop.showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.comment, null);
		Init();
		SetOnClick();
		InItPopupWindow();
		// Set after Init because mGridView is assigned there. A tapped thumbnail opens the preview
		// with the whole list and the tapped index; the edited list comes back under
		// REQUEST_CODE_GALLERY_PHOTOS.
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent intent = new Intent(PublishCommetAty.this,
						GalleryChooseActivity.class);
				intent.putExtra("position", "1");
				intent.putExtra("ID", position);
				intent.putExtra("photoslist", arrayList);
				startActivityForResult(intent, REQUEST_CODE_GALLERY_PHOTOS);
			}
		});

	}

	// 已选择的图片集合
	public ArrayList<GridImageItem> arrayList = new ArrayList<GridImageItem>();
	/**
	 * Rebuilt around arrayList each time the selection changes in onActivityResult.
	 */
	private ImgChooserAdapter mGalleryImgAdapter;

	// 初始化控件
	private void Init() {
		// The back button and title are looked up inside the PublishComment_topbar view, so their
		// ids resolve within that top bar.
		ming_topLeft = (ImageView) findViewById(R.id.PublishComment_topbar)
				.findViewById(R.id.topbar_back_1);
		mtv_title = (TextView) findViewById(R.id.PublishComment_topbar)
				.findViewById(R.id.topbar_title_1);
		mtv_title.setText("评价");
		ming_topLeft.setImageResource(R.drawable.topbar_back_btn);
		ming_topLeft.setPadding(10, 0, 0, 0);
		mGridView = (GridView) findViewById(R.id.gallry_gridview);
		publiccomment_coachphoto.setImageUrl(bundle.getString("CoachPhoto"));
		publiccomment_coachname.setText(bundle.getString("CoachName"));
	}

	private void SetOnClick() {
		class_order_btn.setOnClickListener(this);
		loading_pic.setOnClickListener(this);
		ming_topLeft.setOnClickListener(this);
	}

	/**
	 * These three request codes tell the folder chooser, the preview and the camera apart in
	 * onActivityResult.
	 */
	protected static final int REQUEST_CODE_CHOOSE_FOLDER = 1;
	protected static final int REQUEST_CODE_GALLERY_PHOTOS = 2;
	private static final int AVATAR_CAMERA_WITH_DATA = 4002;
	/**
	 * Static, so it is shared by all instances; doPickPhotoAction fills it only while it is still
	 * null.
	 */
	public static File PHOTO_DIR = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Slides in the camera/gallery popup and shows it at the bottom of the screen.
		case R.id.loading_pic:
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.Public_Comment_btn:
			// Locked until Intent_Next runs, or until an upload fails.
			lockScreen(true);//锁屏
			// A new submit counts and joins only its own upload replies.
			Current = 0;
			PhotoList.clear();
			photoUrl.setLength(0);
			// Each selected photo is shrunk by getimage and uploaded separately; the evaluation
			// waits until JSONAndUpLoadImg has seen every reply.
			if (arrayList.size() > 0) {//判断图片加载集合！＝0 ，调取图片上传接口
				for (int i = 0; i < arrayList.size(); i++) {
					request.uploadingImg(APIKey.UPLOADIMGFILE, ToKen, "evaluatePhoto",
							getimage(arrayList.get(i).getArrPath()));
				}
			}else {
				//团课
				if("TUAN".equals(bundle.getString("FLAG"))){
					// With no photos the evaluation is sent right away with a null photo argument;
					// a FLAG other than TUAN or PRIVATE sends no request.
					request.TuanClassEvaluate(1018,
							                  bundle.getString("ID"),
							                  ToKen,
							                  String.valueOf(mratingBsr.getRating()),
							                  Evaluate_content.getText().toString(), 
							                  null);
					//私教
				}else if("PRIVATE".equals(bundle.getString("FLAG"))){
					request.PrivateEducationEvaluate(1018, 
													bundle.getString("ID"), 
													ToKen, 
													String.valueOf(mratingBsr.getRating()),
													Evaluate_content.getText().toString(), 
													null);
				}
			}
			break;
		case R.id.topbar_back_1:
			finish();
			break;
		}
	}
	//图片压缩单个
	private File setPicToView(String path) {
		Bitmap photo = BitmapFactory.decodeFile(path);
		
		String path1 = "/" +System.currentTimeMillis()+".jpg";
		String path2 = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" +"PelveNoUpLoadImg";
		Log.e("path2", path2);
		File file_jia = new File(path2);//创建文件夹
		//创建目录
		file_jia.mkdirs();
		File file_small = new File(file_jia, path1);

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file_small);
			// 以20%的JPEG质量输出到指定的文件中 --质量压缩图片
			photo.compress(Bitmap.CompressFormat.JPEG, 20,
					fileOutputStream);



		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		ImgLoad.add(file_small);
		return file_small;
	}
	
	//图片压缩集合
	public File getimage(String srcPath) {
		// Decodes twice: first with inJustDecodeBounds, which reads only the size and returns no
		// pixels, then with inSampleSize set. The sample factor is truncated, so a 1000x800 image
		// gives 1000 / 640 = 1.56, which becomes 1, and the image is decoded at full size.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		// Reset here so that the second decode returns pixels.
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 640f;// 这里设置高度为640f
		float ww = 640f;// 这里设置宽度为640f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Scales by the longer side against 640. For example, 3000x2000 gives be = 4, about
		// 750x500. A square image is scaled by its width.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		//压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);
	}
	
	//质量压缩
	@SuppressWarnings("resource")
	private File compressImage(Bitmap image) {
		// Re-encodes the whole bitmap as JPEG at quality 100 into memory and then writes it to a
		// temp file, so the size reduction comes only from the sampling in getimage. Returns null
		// when the file cannot be opened or written.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG,100, baos);//质量压缩方法，这里100标示不压缩，把压缩后的数据存放到baos中
		// The file name is the current time in milliseconds, in a PelveNoUpLoadImg folder on
		// external storage.
		String path1 = "/" +System.currentTimeMillis()+".jpg";
		String path2 = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" +"PelveNoUpLoadImg";
		Log.e("path2", path2);
		File file_jia = new File(path2);//创建文件夹
		//创建目录
		file_jia.mkdirs();
		File file_small = new File(file_jia, path1);

		try {
			FileOutputStream	fos = new FileOutputStream(file_small);
			baos.writeTo(fos);
			// Recorded in ImgLoad so that JSONAndUpLoadImg can delete it after sending the
			// evaluation.
			ImgLoad.add(file_small);
			return file_small;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	//循环调取接口上传图片
	private void JSONAndUpLoadImg(){
		// Runs once per upload reply. Any code other than "0" shows the failure toast without
		// counting that reply, so Current can no longer reach the photo count and no evaluation is
		// sent; the screen is released so that the user can submit again.
		if (Order_affirm_photo.equals("0")) {
			Current++;
			// Acts only once the number of successful replies equals the number of selected
			// photos.
			if (arrayList.size() == Current) {
				// 判断提交图片成功张数,这里应该弹出提示有几张图片上传失败
				if (PhotoList.size() == arrayList.size()) {
					// URLs a, b and c become "a,b,c," and the substring drops the last comma to
					// give "a,b,c"; a single URL is appended without any comma.
					if (PhotoList.size() > 1) {
						for (int i = 0; i < PhotoList.size(); i++) {
							photoUrl
									.append(
											PhotoList.get(i)
													.getUrl()).append(",");
						}
						PhotoUrl = photoUrl.substring(0, photoUrl
								.length() - 1);
					} else {
						photoUrl.append(PhotoList.get(0)
								.getUrl());
						PhotoUrl = photoUrl.toString();
					}
					Log.e("DEV网址拼接测试网址", PhotoUrl);
					//团课
					if("TUAN".equals(bundle.getString("FLAG"))){
						request.TuanClassEvaluate(1018,
								                  bundle.getString("ID"),
								                  ToKen,
								                  String.valueOf(mratingBsr.getRating()),
								                  Evaluate_content.getText().toString(), 
								                  PhotoUrl);
						//私教
					}else if("PRIVATE".equals(bundle.getString("FLAG"))){
						request.PrivateEducationEvaluate(1018, 
														bundle.getString("ID"), 
														ToKen, 
														String.valueOf(mratingBsr.getRating()),
														Evaluate_content.getText().toString(), 
														PhotoUrl);
					}
					//删除压缩文件 File集合
					if (ImgLoad != null && ImgLoad.size()>0) {
						for (File file : ImgLoad) {
							file.delete();
						}
					}
				} else {
					Toast.makeText(PublishCommetAty.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			Toast.makeText(PublishCommetAty.this, "图片上传失败,请检查网络或图片", Toast.LENGTH_SHORT).show();
			releaseScreen();
		}
	}
	//调取评论INTENT
	private void Intent_Next(){
		// Called from handler message 1 after parserJSONString has set Order_affirm.
		if (Order_affirm.equals("0")) {
			showLongToast("评论成功");
			Intent intent = new Intent(PublishCommetAty.this,
					Evaluate_laterActivity.class);//跳转后续评论
			Bundle bundle1 = new Bundle();
			// The photo list is passed on only when at least one photo was attached.
			if (arrayList.size() > 0) {
				bundle1.putSerializable("Photo_List", arrayList);
			}
			bundle1.putString("Evaluate_content", Evaluate_content
					.getText().toString());
			bundle1.putFloat("Star_Num", mratingBsr
					.getRating());
			bundle1.putString("CoachPhoto", bundle
					.getString("CoachPhoto"));
			bundle1.putString("CoachName", bundle
					.getString("CoachName"));
			// The original bundle goes along under "Bundle", so the next page also receives ID and
			// FLAG.
			bundle1.putBundle("Bundle", bundle);
			intent.putExtras(bundle1);
			// The same extras are put on this activity's launching intent, which goes back to the
			// caller as the RESULT_OK result.
			PublishCommetAty.this.intent
					.putExtras(bundle1);
			setResult(Activity.RESULT_OK, PublishCommetAty.this.intent);
			startActivity(intent);
		}else {
			Toast.makeText(PublishCommetAty.this, "评论异常", Toast.LENGTH_SHORT).show();
		}
		//释放锁屏
		releaseScreen();
	}

	// 申明弹出窗
	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	// 循环次数
	private int Current = 0;
	/**
	 * Created together with the activity, so its messages run on the main thread. Message 0
	 * carries an upload reply and message 1 an evaluation reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				JSONAndUpLoadImg();
				break;
			case 1:
				Intent_Next();
				//评价提交成功后退出该页面
				if ("0".equals(Order_affirm)) {
					finish();
				}
				break;

			}
		}
	};

	// 初始化选择图片弹出窗
	private void InItPopupWindow() {

		// The popup fills the screen, takes focus and accepts outside touches; a tap on its parent
		// background dismisses it.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		pop = new PopupWindow(PublishCommetAty.this);
		View view = layoutInflater.inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The camera opens unless exactly eight photos are already selected; in that case
				// a toast is shown instead.
				if (arrayList.size() != 8) {
					doPickPhotoAction();

				} else {
					Toast.makeText(PublishCommetAty.this,
							"1111111", Toast.LENGTH_SHORT).show();
				}
				pop.dismiss();
				ll_popup.clearAnimation();
             
			}

		});

		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 进入相册选择器
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				Intent intent = new Intent(PublishCommetAty.this,
						GalleryFolderActivity.class);
				// Tells the gallery the current selection count plus one.
				intent.putExtra("selectedNum", arrayList.size() + 1);
				PublishCommetAty.this.startActivityForResult(intent,
						REQUEST_CODE_CHOOSE_FOLDER);

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	// 调取相机或相册的View
	private View parentView;
	private GridView mGridView;

	// 点击相机或相册
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 点击相册返回
		if (requestCode == REQUEST_CODE_CHOOSE_FOLDER && resultCode == RESULT_OK
				&& null != data) {
			@SuppressWarnings("unchecked")
			ArrayList<GridImageItem> dataList = (ArrayList<GridImageItem>) data
					.getSerializableExtra(
							"choose_photos_list"); // 封装号一个图片路径的List集合
			arrayList.addAll(dataList);
			mGalleryImgAdapter = new ImgChooserAdapter(PublishCommetAty.this,
					arrayList, null);
			mGridView.setAdapter(mGalleryImgAdapter);
		}
		// 预览图片返回
		else if (requestCode == REQUEST_CODE_GALLERY_PHOTOS
				&& resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<GridImageItem> dataList = (ArrayList<GridImageItem>) data
					.getSerializableExtra("choose_photos_list"); // 封装号一个图片路径的List集合
			// A preview result replaces the list as a whole, so removals made in the preview take
			// effect.
			arrayList = dataList;
			mGalleryImgAdapter = new ImgChooserAdapter(PublishCommetAty.this,
					arrayList, null);
			mGridView.setAdapter(mGalleryImgAdapter);
		} else if (requestCode == AVATAR_CAMERA_WITH_DATA
				&& resultCode == RESULT_OK) {
			// For a camera shot, the rotation is read from the file written by the camera,
			// ImageUtil makes a new file from it with 480, 480 and that degree, and that file's
			// path becomes a new grid item.
			if (arrayList.size() < 8 && resultCode == RESULT_OK) {
				int degree = ImageUtil
						.readPictureDegree(mCurrentPhotoPath);
				file = ImageUtil.getimageSunSang(mCurrentPhotoPath, 480,
						480, degree);
			
				gridImageItem = new GridImageItem();
				gridImageItem.setArrPath(file.getPath());
			}
			arrayList.add(gridImageItem);
			mGalleryImgAdapter = new ImgChooserAdapter(PublishCommetAty.this,
					arrayList, null);
			mGridView.setAdapter(mGalleryImgAdapter);
		
			Log.e("devuser", "mCurrentPhotoPath===" + file.getPath());

		}

	}

	public File file;
	public GridImageItem gridImageItem ;

	// 相机和本地图库
	private void doPickPhotoAction() {
		// Opens the camera only when external storage is mounted; otherwise a toast is shown.
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			// 获取album图片路径
			if (PHOTO_DIR == null) {
				PHOTO_DIR = BitmapCommonUtils
						.getExternalCacheDir(PublishCommetAty.this);
			}
			doTakePhoto(); // 用户点击了从照相机获取

		} else {
			Toast.makeText(this, "相册加载失败", Toast.LENGTH_LONG).show();
		}
	}

	// 请求相机程序
	protected void doTakePhoto() {

		// EXTRA_OUTPUT makes the camera write to the file from createImageFile, whose path is kept
		// in mCurrentPhotoPath for onActivityResult.
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent, AVATAR_CAMERA_WITH_DATA);
		} catch (IOException e) {
			Toast.makeText(this, "读取相册失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Set by createImageFile before the camera starts, and read back when the camera result
	 * arrives.
	 */
	private String mCurrentPhotoPath;

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {

		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The name has second resolution, taken from the yyyyMMdd_HHmmss pattern.
		String imageFileName = "Creat_images" + timeStamp + ".jpg";
		File image = new File(ImageUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();

		return image;
	}

	/**
	 * Queries the image DATA column for the uri, moves to its first row and returns that value;
	 * returns null when uri is null.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (uri != null && !uri.getAuthority().equals("")) {
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, pojo, null, null, null);
			int colum_index = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			path = cursor.getString(colum_index);
		}

		return path;
	}

	/**
	 * Only defers to BaseActivity's handling.
	 */
	@Override
	public void apiOnFailure(int key, String strMsg) {

		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		// Key 1018 carries the evaluation reply; UPLOADIMGFILE carries a reply for one photo
		// upload.
		switch (key) {
		case 1018:
			Log.e("团课评价", "团课评价=" + strMsg);
			parserJSONString(strMsg);
			break;
		case APIKey.UPLOADIMGFILE:
			Log.e("图片链接", "图片链接=" + strMsg);
			parserJSONString_UpLoadPhoto(strMsg);
	
			break;
		}
	}

	// 解析评价返回结果1018
	public void parserJSONString(String JSONString) {
		// Reads "code" and hands off to the handler as message 1; a parse error shows a toast and
		// releases the screen instead.
		try {
			JSONObject obj = new JSONObject(JSONString);
			Order_affirm = obj.getString("code");
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(PublishCommetAty.this, "评论异常", Toast.LENGTH_SHORT).show();
			releaseScreen();
		}
	}
	// 解析图片返回结果1011
	public void parserJSONString_UpLoadPhoto(String JSONString) {
		try {

			// The md5 and url from "data" are added to PhotoList before message 0 is sent,
			// whatever the code is.
			JSONObject obj = new JSONObject(JSONString);
			Order_affirm_photo = obj.getString("code");
			// A reply without a "data" object throws here before the handler message is sent. That
			// reply is then never counted toward Current, so it fails the upload as a bad code does.
			JSONObject obj1 = obj.getJSONObject("data");
			UpLoadPhotoInfo photoinfo = new UpLoadPhotoInfo();
			photoinfo.setMd5(obj1.getString("md5"));
			photoinfo.setUrl(obj1.getString("url"));
			PhotoList.add(photoinfo);
			handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(PublishCommetAty.this, "图片上传失败,请检查网络或图片", Toast.LENGTH_SHORT).show();
			releaseScreen();
		}
	}

	/**
	 * Access token read in onCreate from SettingUtils under "access_token".
	 */
	private String ToKen;

}
