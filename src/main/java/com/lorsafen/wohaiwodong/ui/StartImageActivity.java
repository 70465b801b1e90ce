/*
 * Publishes one photo with a title. The user picks an image through a popup, from the camera
 * (request 1) or the gallery (request 2), after a permission screen if needed; the image is then
 * cropped to a square, previewed and sent as a multipart POST. The crop result comes back under
 * REQUEST_CODE, and the output file chosen in getUploadTempFile is kept in protraitFile until that
 * result is read. currentImagePath is the state shared by the preview, the clear button and
 * uploadFile. It can also arrive already set through the "path" extra.
 */
package com.lorsafen.wohaiwodong.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lorsafen.wohaiwodong.AppContext;
import com.lorsafen.wohaiwodong.R;
import com.lorsafen.wohaiwodong.base.BaseActivity;
import com.lorsafen.wohaiwodong.db.PermissionsActivity;
import com.lorsafen.wohaiwodong.db.PermissionsChecker;
import com.lorsafen.wohaiwodong.fragment.MyInformationFragment;
import com.lorsafen.wohaiwodong.utils.FileUtil;
import com.lorsafen.wohaiwodong.utils.ImageUtils;
import com.lorsafen.wohaiwodong.utils.StringUtils;
import com.lorsafen.wohaiwodong.utils.UIHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * 上传图片
 */
public class StartImageActivity extends BaseActivity {


	/**
	 * This is the path that uploadFile sends, and null means there is nothing to send. It is set
	 * from the "path" extra or a finished crop, and the clear button resets it.
	 */
	public String currentImagePath;
	private ImageView image;
	/**
	 * Set first in onCreate so the anonymous listeners can pass the activity as a context.
	 */
	private StartImageActivity instence;
	MyInformationFragment m;
	private TextView mTvTitle;
	private TextView mTvText;
	Uri uri;
	private LinearLayout im_pop;
	private SelectPicPopupWindow menuWindow;
	private String theLarge;
	private EditText ettitle;
	private ImageView imadd;
	private ImageView mback;
	private ImageView mclear;
	private TextView tv_add_title;
	/**
	 * Filled by the generated ButterKnife injector by id, not by the findViewById calls in
	 * onCreate.
	 */
	@InjectView(R.id.tv_text)
	TextView mSaveInfo;
	@InjectView(R.id.iv_back)
	ImageView mIvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instence = this;
		setContentView(R.layout.activity_img);
		image = (ImageView) findViewById(R.id.iv_head);
		imadd = (ImageView) findViewById(R.id.im_add);
		mclear = (ImageView) findViewById(R.id.iv_clear);
		ettitle = (EditText) findViewById(R.id.et_title);
		tv_add_title = (TextView) findViewById(R.id.tv_add_title);
		// The clear button starts hidden and appears only once an image is shown.
		mclear.setVisibility(View.GONE);
		if (getIntent().getStringExtra("Title") != null) {
			ettitle.setText(getIntent().getStringExtra("Title"));
		}
		// A launch path skips picking: the file is decoded into bp, the field that onDestroy
		// recycles, and becomes the upload path.
		if (getIntent().getStringExtra("path") != null) {
			bp = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
			currentImagePath = getIntent().getStringExtra("path");
			image.setImageBitmap(bp);
			image.setVisibility(View.VISIBLE);
			mclear.setVisibility(View.VISIBLE);
		}
		// The preview is made visible at once, before any image has been chosen.
		imadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectImgs();
				image.setVisibility(View.VISIBLE);
			}
		});
		mclear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the path set to null, uploadFile refuses to send until a new crop finishes.
				currentImagePath = null;
				image.setImageBitmap(null);
				mclear.setVisibility(View.GONE);
			}
		});

		tv_add_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the typed title to UIHelper.showimgTIT, then closes this screen.
				UIHelper.showimgTIT(instence,ettitle.getText().toString());
				finish();
			}
		});

		// itemsOnClick uses this checker, and popup taps can only arrive after onCreate has
		// returned.
		mPermissionsChecker = new PermissionsChecker(this);
	}

	@Override
	protected void initActionBar(ActionBar actionBar) {
		// Replaces the standard bar with a custom layout holding a title, a back icon and a text
		// button used as the send action.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.view_actionbar_title);
		mTvTitle = (TextView) actionBar.getCustomView().findViewById(
				R.id.tv_actionBarTitle);
		mTvText = (TextView) actionBar.getCustomView().findViewById(
				R.id.tv_text);

		mback = (ImageView) actionBar.getCustomView().findViewById(
				R.id.iv_back);

		mTvTitle.setText("发布照片");
		mTvText.setText("发送");
		mback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The upload runs asynchronously; the screen closes once it is sent, and stays
				// open when there is no photo to send.
				uploadFile();
			}
		});

		mTvText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press is consumed, so it only closes and starts no upload.
				finish();
				return true;
			}
		});

	}

	/**
	 * Both branches return under request 2 and put the current title in the "Title" extra. Before
	 * KitKat they use a generic GET_CONTENT chooser, and from KitKat on a PICK on the external
	 * image store.
	 */
	private void openAlbum() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent.putExtra("Title", ettitle.getText());
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("Title", ettitle.getText());
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	/**
	 * Hides the keyboard of the focused view, then shows the camera/album popup at the bottom
	 * centre of llImage; its taps go to itemsOnClick.
	 */
	private void selectImgs() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(instence.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation(
				(View) findViewById(R.id.llImage),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The popup is dismissed whatever was tapped. Each source checks its own permission array,
		// and a missing permission opens PermissionsActivity under REQUEST_CODE instead of the
		// source.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {

			case R.id.item_popupwindows_camera:
				if (mPermissionsChecker.lacksPermissions(CAMERA_PERMISSIONS)){
					startPermissionsActivity();
				}else{
					openCamera();
				}
				break;

			case R.id.item_popupwindows_Photo:
				if (mPermissionsChecker.lacksPermissions(STORAGE_PERMISSIONS)){
					PermissionsActivity.startActivityForResult(StartImageActivity.this, REQUEST_CODE, STORAGE_PERMISSIONS);
				}else{
					openAlbum();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The camera writes the shot to phonelive/Camera/pl_<14-digit yyyyMMddHHmmss>.jpg on external
	 * storage. Its Uri is kept in origUri because the capture result carries no data and the crop
	 * step needs that Uri. When storage is not mounted, savePath stays empty and only a toast is
	 * shown.
	 */
	private void openCamera() {
		String savePath = "";
		// 判断是否挂载了SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/phonelive/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (TextUtils.isEmpty(savePath)) {
			Toast.makeText(StartImageActivity.this,
					"无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			String timeStamp = sdf.format(date);
			String fileName = "pl_" + timeStamp + ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			uri = Uri.fromFile(out);

			origUri = uri;
			theLarge = savePath + fileName;// 该照片的绝对路径

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("Title", ettitle.getText());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// REQUEST_CODE serves both the permission screen and the crop. A result code of 1 is read
		// as the permission screen's refusal and only shows a toast.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			Toast.makeText(this, "没有权限，不能上传", Toast.LENGTH_LONG).show();
		}
		// Only RESULT_OK passes, so cancelled picks, shots and crops fall through here.
		if (resultCode == RESULT_OK) {
			// Request 3 is treated like request 1, so the camera file in origUri is cropped.
			if (requestCode == 3) {
				startActionCrop(origUri);// 拍照后裁剪
			}
			if (requestCode == 1) {
				startActionCrop(origUri);// 拍照后裁剪
			} else if (requestCode == 2) {
				// The gallery returns the chosen image's Uri in data, and that Uri is cropped
				// instead of origUri.
				Uri originalUri = data.getData();
				startActionCrop(originalUri);// 选图后裁剪
			} else if (requestCode == REQUEST_CODE) {
				// RESULT_OK under REQUEST_CODE is read as a finished crop. protraitFile was set by
				// getUploadTempFile when the crop started, and its path becomes the upload path.
				// The bitmap here is a local, so onDestroy does not recycle it.
				if (protraitFile.getPath() != null) {
					Bitmap bp = BitmapFactory.decodeFile(protraitFile.getPath());
					currentImagePath = protraitFile.getPath();
					image.setImageBitmap(bp);
					mclear.setVisibility(View.VISIBLE);
					// A title the user typed stays; only an empty one takes the launch title.
					if (TextUtils.isEmpty(ettitle.getText())) {
						ettitle.setText(getIntent().getStringExtra("Title"));
					}
				} else {
					Bitmap bp = BitmapFactory.decodeFile(getIntent()
							.getStringExtra("path"));
					image.setImageBitmap(bp);
					Toast.makeText(StartImageActivity.this,
							"图片不存在上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Posts currentImagePath with the title as "content" and the login uid, then closes. A null
	 * path or a missing file only shows a toast. The file part is always named "wp.png", whatever its real
	 * format.
	 */
	private void uploadFile() {

		if (currentImagePath == null) {
			Toast.makeText(StartImageActivity.this,
					"图片不存在上传失败", Toast.LENGTH_LONG).show();
		} else {
			// The file is checked on disk at send time, so a path to a file deleted since the crop
			// only shows a toast.
			File f = new File(currentImagePath);
			if (!f.exists()) {
				Toast.makeText(StartImageActivity.this,
						"图片不存在上传失败", Toast.LENGTH_LONG).show();
			} else {
				OkHttpUtils.post()
						.addFile("file", "wp.png", f)
						.addParams("uid", String
								.valueOf(AppContext.getInstance().getLoginUid()))
						.addParams("content", ettitle.getText().toString())
						.url("http://app.example/public/appapi/?service=User.uploadPic").build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								Toast.makeText(
										StartImageActivity.this,
										"上传图片失败:" + e.getMessage(),
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onResponse(String response) {
								Toast.makeText(
										StartImageActivity.this,
										"上传图片成功", Toast.LENGTH_LONG).show();
								finish();
							}
						});
				// Closes the screen without waiting for the callbacks; the request continues in
				// the background and reports its result through a toast.
				finish();
			}
		}
	}

	/**
	 * Turns a Uri into a filesystem path. A missing or file scheme gives the Uri's own path, and a
	 * content scheme reads the _data column of the first row the provider returns. Any other
	 * scheme, an empty cursor or a missing column gives null, and any cursor returned is closed.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { "_data" }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	// 保存的图标的路径
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/PhoneLive/Portrait/";
	/**
	 * Camera output Uri, kept between openCamera and its result so the shot can be cropped.
	 */
	private Uri origUri;
	/**
	 * The crop output file, replaced each time a crop starts and read when that crop returns.
	 */
	private File protraitFile;
	private Uri cropUri;
	private String protraitPath;
	/**
	 * Zero, shared by the permission screen and the crop; onActivityResult tells them apart only
	 * by result code.
	 */
	private static final int REQUEST_CODE = 0; // 请求码

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		// Only bp, the image decoded from the launch path, is released here, and the isRecycled
		// check stops a second recycle.
		if (bp != null && !bp.isRecycled()) {
			bp.recycle();
		}
		super.onDestroy();
	}

	Bitmap bp;
	private PermissionsChecker mPermissionsChecker;

	/**
	 * 获取裁剪后图片的保存路径
	 */
	private Uri getUploadTempFile(Uri uri) {
		// Without mounted storage this shows a toast and returns null, and protraitFile keeps its
		// previous value.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			Toast.makeText(StartImageActivity.this,
					"无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
			return null;
		}

		// 裁剪后保存到文件中
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String timeStamp = sdf.format(date);

		// The source path is read first as a non-standard Uri and only then as a standard one. Its
		// format names the crop file: a source ending in .png gives pl_crop_<stamp>.png, and an
		// empty format falls back to .jpg.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

		// 如果是标准Uri
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(this, uri);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
		// 照片命名
		String cropFileName = "pl_crop_" + timeStamp + "." + ext;
		// 裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * 拍照后裁剪
	 * 
	 * @param data
	 *            原始图片
	 */
	private void startActionCrop(Uri data) {
		// Computing the output Uri before launch is what sets protraitFile, which the REQUEST_CODE
		// branch of onActivityResult later loads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// 设置数据源
		intent.putExtra("output", this.getUploadTempFile(data));// 输出
		intent.putExtra("crop", "true");// 发送裁剪信号
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE);
	}



	/**
	 * Camera counterpart of the album branch's inline PermissionsActivity call, under the same
	 * request code.
	 */
	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, CAMERA_PERMISSIONS);
	}



	/**
	 * Each array lists what one source needs and is passed both to the checker and to the
	 * permission screen.
	 */
	static final String[] CAMERA_PERMISSIONS = new String[]{
			Manifest.permission.CAMERA
	};

	static final String[] STORAGE_PERMISSIONS = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

}
