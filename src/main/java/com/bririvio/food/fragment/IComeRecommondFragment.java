/*
 * Builds the screen where a logged-in user recommends a restaurant, or edits an earlier
 * recommendation passed in as the "edit_info" intent extra, and posts it to the cuisine API.
 * Startup first binds the views, then starts two background loads for the dish types and the
 * district tree, then fills the form from an item being edited, and only then wires up the
 * listeners. Picked photos live in the static list DataUtils.checkedIms, which the grid, the
 * camera and picker results, the preview screen and the upload all read. The post result comes
 * back through UpdateAvatarJSON, which hands toasts and dialog work to mHandler.
 */
package com.bririvio.food.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.network.LanbeliaAsyncTask;
import com.lanbelia.network.BririVioLib;
import com.lanbelia.network.BririVioRequest;
import com.bririvio.personal.widget.LoadingDialog;
import com.lanbelia.utils.DataUtils;
import com.lanbelia.utils.ImgLoaderUtil;
import com.lanbelia.utils.PublicUtils;
import com.lanbelia.view.LanbeliaImageView;
import com.bririvio.food.R;
import com.bririvio.food.activity.ImageListView;
import com.bririvio.food.activity.PreviewPhotoActivity;
import com.bririvio.food.activity.TabChihuoRecommendActivity;
import com.bririvio.food.adapter.GridViewAdapter2;
import com.bririvio.food.bean.District;
import com.bririvio.food.bean.DistrictInfo;
import com.bririvio.food.bean.FoodieRecommandListItem;
import com.bririvio.food.bean.ImageData;
import com.bririvio.food.bean.PhotoInfo;
import com.bririvio.food.bean.TypeInfo;
import com.bririvio.food.view.FoodToast;
import com.bririvio.food.view.MenuWheelViewDialog;
import com.bririvio.food.view.ShopWheelViewDialog;
import com.bririvio.personal.activity.LoginUI;
import com.bririvio.personal.db.UserInfoSharedPreferences;
import com.bririvio.personal.json.JSONInterpret;
import com.bririvio.personal.protocol.NetworkManager;
import com.bririvio.personal.util.CacheObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我来推荐页面
 */
public class IComeRecommondFragment extends Fragment implements
		OnClickListener {
	/**
	 * Request codes for startActivityForResult; together with DELETE_BACK (2) they let
	 * onActivityResult tell the camera, the album picker and the preview screen apart.
	 */
	private static final int TAKE_PHOTO_RESULTCODE = 3;// 拍照跳转
	private static final int SELECT_PHOTO_RESULTCODE = 4;// 相册跳转

	private View rootView;
	private GridView gv;
	private EditText commentEt;
	private Button submitBt;
	private TextView andiquTv, andiquTv2, typeTv;
	private View takePhotoView; // 添加图片View
	private ArrayList<PhotoInfo> bitmaps = new ArrayList<PhotoInfo>();
	private MenuWheelViewDialog menuViewDialog;
	private EditText shopEt;
	private GridViewAdapter2 gridViewAdapter2; 
	private CharSequence inputStr;
	private String tag = IComeRecommondFragment.class.getSimpleName();
	private ArrayList<District> roots;
	private ArrayList<District> childs;
	/**
	 * Selected district and sub-district, set by the wheel dialog or by GetDistrictInfo; on submit
	 * their linkageid becomes region and street, or "0" when it is absent.
	 */
	District mRoot;
	District mChild;
	private ShopWheelViewDialog wheeldialog;
 
	private ArrayList<LanbeliaImageView> images = new ArrayList<LanbeliaImageView>();
	/**
	 * status, circle and address are not reassigned in this class, so each submission sends these
	 * initial values.
	 */
	private String status = "0";
	/**
	 * "1" marks an update of an existing recommendation; it stays empty for a new one.
	 */
	private String update = "";
	private String circle = "";
	private String address = "";
	private boolean isUpdate = false;
	private FoodieRecommandListItem recommandItem;
	private NetworkManager mNetworkManager;
	private UserInfoSharedPreferences mSPUtil;
	private View lastView;
	/**
	 * Id of the recommendation being edited, sent as "fid"; empty for a new recommendation.
	 */
	private String fid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching it to the container; the fragment manager adds
		// the returned view itself.
		rootView = inflater.inflate(R.layout.fr_icome_recommond, null, false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The picked-photo lists are static and outlive the fragment, so they are emptied here;
		// otherwise photos from an earlier visit would reappear and be uploaded again.
		DataUtils.checkedIms.clear();
		DataUtils.checkedIds.clear();
		
		// initView must run first because initData and setListener use the views it looks up.
		initView();
		initData();
		setListener();
	}

	private void initData() {
		new DisplayMetrics();
		// Both loads run in the background; their results fill the wheel dialogs later, so a
		// dialog opened before they finish has no data yet.
		new GetDishTypeInfo(this.getActivity()).execute();
		new GetDistrictInfo(getActivity()).execute();
		takePhotoView = View.inflate(this.getActivity(),R.layout.item_takephoto_view, null);
		gridViewAdapter2 = new GridViewAdapter2(getActivity());
		gv.setAdapter(gridViewAdapter2);
		commentEt.setHint(Html.fromHtml("<font color='gray'>环境不错，菜美味可口...</font>"+"<font color='red'>*必填</font>"));    

		// mSPUtil supplies the member id that onClick checks before submitting.
		mSPUtil = UserInfoSharedPreferences.getInstance(getActivity());
		mNetworkManager = NetworkManager.getInstance(getActivity());
		
		//填充更新内容
		recommandItem = (FoodieRecommandListItem) getActivity().getIntent().getSerializableExtra("edit_info");
		
		// Edit mode: an empty region, street or cuisine kind is shown as "不限" (no restriction).
		if(recommandItem!=null){
			update = "1";
			fid = recommandItem.fid;
			if(TextUtils.isEmpty(recommandItem.region)){
				andiquTv.setText("不限");
			}else{
				andiquTv.setText(recommandItem.region);
			}
			
			if(TextUtils.isEmpty(recommandItem.street)){
				andiquTv2.setText("不限");
			}else{
				andiquTv2.setText(recommandItem.street);
			}
			if(TextUtils.isEmpty(recommandItem.cuisine_kind)){
				typeTv.setText("不限");
			}else{
				typeTv.setText(recommandItem.cuisine_kind);
			}
			if(!TextUtils.isEmpty(recommandItem.reasons)){
				commentEt.setText(recommandItem.reasons);
			}
			shopEt.setText(recommandItem.title);
			
			// Each existing cover URL is turned into an ImageData that points at the image
			// loader's disc-cache file, so it can be shown and uploaded like a local photo.
			DataUtils.checkedIms.clear();
			for (int i = 0; (recommandItem.cover != null) && (i < recommandItem.cover.size()); i++) {  
					ImageData image = new ImageData(this.getActivity());
					image.setFromEdit(true);
					image.setId(""+i);
					DataUtils.checkedIds.add(""+(i+10));
					// Assumes the disc cache already holds the file for this URL; otherwise get()
					// or getAbsolutePath() can fail here.
					image.setPath(ImgLoaderUtil.getImageLoader().getDiscCache().get(recommandItem.cover.get(i)).getAbsolutePath());
					image.setUrl(recommandItem.cover.get(i));
					DataUtils.checkedIms.add(image);
			}
			// The grid height is recomputed after each change to the list, using 4 as the column
			// count.
			gridViewAdapter2.setData(DataUtils.checkedIms);
			PublicUtils.setGridViewHeight(this.getActivity(), gv,4);
		}
	}

	private void initView() {
		menuViewDialog = new MenuWheelViewDialog(getActivity());
		wheeldialog = new ShopWheelViewDialog(getActivity());
		gv = (GridView) rootView.findViewById(R.id.icome_gv);
		commentEt = (EditText) rootView.findViewById(R.id.fr_icome_et);
		submitBt = (Button) rootView.findViewById(R.id.submit_bt);
		andiquTv = (TextView) rootView.findViewById(R.id.fr_icome_diqu_tv);
		andiquTv2 = (TextView) rootView.findViewById(R.id.fr_icome_diqu2_tv);
		typeTv = (TextView) rootView.findViewById(R.id.fr_icome_typetv);
		shopEt = (EditText) rootView.findViewById(R.id.fr_icome_shopname);
	}

	protected static final int HANDLER_MSG = 0;
	protected static final int DELETE_BACK = 2;

	/**
	 * The text watcher wraps each edit of the comment box, the grid opens either the picker or the
	 * preview, and the other controls go to onClick.
	 */
	private void setListener() {
		commentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher removes itself before setText, so the call below does not re-enter
				// it, and it runs only once per fragment; this also clears the red required hint.
				// The cursor is put back after the typed text, where setText does not leave it.
				s = s.subSequence(0, inputStr.length());
				commentEt.removeTextChangedListener(this);
				commentEt.setText(s);
				commentEt.setSelection(start + count);
				commentEt.setHint(Html.fromHtml(""));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the change, so onTextChanged can cut the new
				// text back to this length.
				inputStr = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location,
					long id) {
				// A position equal to the number of photos is the cell one past the last photo;
				// with 3 photos, position 3 opens the camera or album choice and positions 0 to 2
				// open the preview.
				if (location == DataUtils.checkedIms.size() ) {
					SelectOption();
				} else {//显示大图
					// Flags passed through CacheObject tell the preview screen which mode to use
					// and to offer deletion; the clicked index goes as "gv_item_position".
					CacheObject.getInance().put("previewphoto", "1");
					CacheObject.getInance().put("show_delete", true);
					Intent intent = new Intent(getActivity(), PreviewPhotoActivity.class);
					intent.putExtra("gv_item_position", location);
					startActivityForResult(intent, DELETE_BACK);
				}
			}
		});

		submitBt.setOnClickListener(this);
		typeTv.setOnClickListener(this);
		andiquTv.setOnClickListener(this);
		andiquTv2.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case rebuilds the grid from DataUtils.checkedIms, because the photo list lives in
		// that shared static list and not in the adapter.
		switch (requestCode) {
		case DELETE_BACK:
			// After the preview returns, every id in DataUtils.checkedIds is looked up and its
			// image is removed from checkedIms.
			for (String id : DataUtils.checkedIds) {
				ImageData im = DataUtils.isContains(id);
				if (im != null) {
					DataUtils.checkedIms.remove(im);
				}
			}
			gridViewAdapter2.setData(DataUtils.checkedIms);
			PublicUtils.setGridViewHeight(getActivity(), gv,4);
			break;
		case TAKE_PHOTO_RESULTCODE: // 拍照返回
			try {
				// A photo is only kept when external storage reads "mounted"; otherwise the method
				// returns at once and also skips the super call.
				if (!Environment.getExternalStorageState().equals("mounted")) { // 手机中不存在sdcard
					return;
				} else {
					String strPhotoPath = Environment.getExternalStorageDirectory().getPath()
							+ "/meishi/";
					File file = new File(strPhotoPath);
					if (!file.exists())
						file.mkdirs();

					// Without an output URI the camera hands back only a small bitmap in the
					// "data" extra; this is what gets saved. If the user cancels, data is null,
					// the resulting exception is swallowed and no photo is added.
					Bitmap bm = (Bitmap) data.getExtras().get("data"); // 转换图片
					
					// The file name comes from the current time, so each shot gets its own file,
					// and the ".png" ending makes writeBitmap save it as PNG.
					String filename = System.currentTimeMillis() + ".png";
					writeBitmap(strPhotoPath, filename, bm); // 写入磁盘
					ImageData image = new ImageData(getActivity().getApplicationContext());
					image.setPath(strPhotoPath + filename);
					image.setBitmap(bm);
					DataUtils.checkedIms.add(image);
					
					// Tells the media scanner about the new file so it shows up in the gallery.
					fileScan(strPhotoPath + filename);
					
					gridViewAdapter2.setData(DataUtils.checkedIms);
					PublicUtils.setGridViewHeight(getActivity(), gv,4);
				}
			} catch (Exception e) {
			}
			break;
		case SELECT_PHOTO_RESULTCODE: // 相册返回
			// Nothing is added here; the grid is just redrawn from DataUtils.checkedIms.
			gridViewAdapter2.setData(DataUtils.checkedIms);
			PublicUtils.setGridViewHeight(getActivity(), gv,4);
			break;
		default:
			break;
		}
		// The super call runs for every request code except the early return above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the choice between camera (index 0) and album (index 1), in the order of the
	 * food_choose_picture array.
	 */
	private void SelectOption() {
		new AlertDialog.Builder(this.getActivity())
				.setTitle("")
				.setItems(R.array.food_choose_picture,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// checkedIds is cleared before either choice, so a later
								// DELETE_BACK pass only sees ids set after this point.
								DataUtils.checkedIds.clear();
								switch (which) {
								case 0:
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									startActivityForResult(intent,
											TAKE_PHOTO_RESULTCODE);
									break;
								case 1:
									// The album browser starts at the root of external storage.
									Intent intent1 = new Intent();
									intent1.setClass(getActivity()
											.getApplicationContext(), ImageListView.class);
									intent1.putExtra("path", Environment
											.getExternalStorageDirectory()
											+ "/");
									startActivityForResult(intent1,
											SELECT_PHOTO_RESULTCODE);
									break;
								default:
									break;
								}
							}
						}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fr_icome_diqu_tv:
		case R.id.fr_icome_diqu2_tv:
			SelectionLocation();
			break;
		case R.id.fr_icome_typetv:
			menuViewDialog.show(new MenuWheelViewDialog.ConfirmAction() {
				@Override
				public void doAction(String typename) {
					typeTv.setText(typename);
				}
			});
			break;
		case R.id.submit_bt:
			// A member id of "0" means nobody is logged in, so the login screen opens and nothing
			// is sent.
			if(("0").equals(mSPUtil.getMemberId())){
				Intent i = new Intent(getActivity(), LoginUI.class);
				startActivity(i);
			}else{
				String shopName = shopEt.getText().toString();
				String recommand = commentEt.getText().toString();
				// The shop name is checked before the reason, so only one error toast is shown at
				// a time, the shop name's first.
				if(TextUtils.isEmpty(shopName)){
					FoodToast.showToast(getActivity(), "商家名称不能为空");
				}else if(TextUtils.isEmpty(recommand)){
					FoodToast.showToast(getActivity(), "推荐理由不能为空");
				}else{
					List<NameValuePair> paramList = new ArrayList<NameValuePair>();
					paramList.add(new BasicNameValuePair("_secdata", BririVioRequest.getSign(null)));
					if (!TextUtils.isEmpty(shopName)) {
						paramList.add(new BasicNameValuePair("title", shopName));
					}
					// With the "不限" placeholder district set by GetDistrictInfo, linkageid is
					// absent and region and street go out as "0".
					String region = "0" ;
					if (mRoot != null && mRoot.linkageid != null
							&& !TextUtils.isEmpty(mRoot.linkageid)) {
						region = mRoot.linkageid;
					}
					paramList.add(new BasicNameValuePair("region", region));
					String street = "0"; // 联动查询
					if (mChild != null && mChild.linkageid != null
							&& !TextUtils.isEmpty(mChild.linkageid)) {
						street = mChild.linkageid;
					}
					paramList.add(new BasicNameValuePair("street", street));
					if (!TextUtils.isEmpty(recommand)) {
						paramList.add(new BasicNameValuePair("reasons", recommand));
					}
					// The nickname is preferred as "username"; the account name is used only when
					// the nickname is empty.
					String userName = "";
					if (!TextUtils.isEmpty(UserInfoSharedPreferences
							.getInstance(getActivity()).getNickName())) {
						userName = UserInfoSharedPreferences
								.getInstance(getActivity()).getNickName();
					} else {
						userName = UserInfoSharedPreferences
								.getInstance(getActivity()).getAccount();
					}
					paramList.add(new BasicNameValuePair("fid", fid));
					paramList.add(new BasicNameValuePair("username", userName));
					paramList.add(new BasicNameValuePair("userid", UserInfoSharedPreferences
							.getInstance(getActivity()).getMemberId()));

					paramList.add(new BasicNameValuePair("update", update));
					paramList.add(new BasicNameValuePair("circle", circle));
					paramList.add(new BasicNameValuePair("status", status));
					// picnum must match the number of cover entries built below; with 3 photos it
					// is "3" and the files go as cover1 to cover3.
					paramList.add(new BasicNameValuePair("picnum", ""+DataUtils.checkedIms.size()));
					paramList.add(new BasicNameValuePair("kind", typeTv.getText().toString()));
					paramList.add(new BasicNameValuePair("address", address));

					List<NameValuePair> paramList2 = new ArrayList<NameValuePair>();
					//获取传输文件
					for (int i = 0; i < DataUtils.checkedIms.size(); i++) {
						// Photos taken over from the edited item are uploaded from their
						// disc-cache file by URL, and new photos from the local path they were
						// saved to.
						ImageData image = DataUtils.checkedIms.get(i);
						if(image.isFromEdit()){
							paramList2.add(new BasicNameValuePair("cover"+(i+1), ImgLoaderUtil.getImageLoader().getDiscCache().get(image.getUrl()).getAbsolutePath()));
						}else{
							paramList2.add(new BasicNameValuePair("cover"+(i+1), DataUtils.checkedIms.get(i).getPath()));
						}
					}
					// Text fields go in paramList and file paths in paramList2; the reply is
					// handled by UpdateAvatarJSON.
					mNetworkManager.asyncPostRequest(BririVioRequest.APP_SCHME +
								"/index.php?m=cuisine&c=api&a=post_recommend",paramList, paramList2,new UpdateAvatarJSON());
				}
			}
		}
	}

	/**
	 * Writes the bitmap to path + filename, replacing any existing file, and picks the format from
	 * the extension.
	 */
	public static void writeBitmap(String path, String filename, Bitmap bm) {
		File dirs = new File(path);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		// path is joined to filename as is, so path must end with a separator, as "/meishi/" does.
		File f = new File(path + filename);
		if (f.exists()) {
			f.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		try {
			// Extension example: "123.png" gives "png" and PNG at quality 100, "a.JPEG" gives
			// "jpeg" and JPEG at 75; any other extension, or none, writes nothing and leaves an
			// empty file.
			if (filename != null && !("").equals(filename)) {
				String ext = "";
				int dot = filename.lastIndexOf(".");
				// The dot must not be the last character, so "photo." yields an empty extension
				// and not an index error.
				if (dot != -1 && dot + 1 < filename.length()) {
					ext = filename.substring(++dot).toLowerCase();
				}
				if ("png".equals(ext)) {
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				}else if("jpg".equals(ext) || "jpeg".equals(ext)){
					bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
				}
			}

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 刷新图片
	public void fileScan(String Path) {
		Uri data = Uri.parse("file://" + Path);
		getActivity().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	/**
	 * Runs a twelve-argument upload in the background and opens TabChihuoRecommendActivity when it
	 * returns a result.
	 */
	class GetUploadResult extends
			LanbeliaAsyncTask<String, String, String> {

		public GetUploadResult(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Indexes params[0] through params[11], so execute must be given at least twelve strings;
		 * network and JSON errors are only printed, and null is returned.
		 */
		@Override
		protected String doInBackground(String... params) {
			String upload = null;

			try {
				upload = BririVioLib.getInstance(getActivity())
						.getUploadResult(params[0], params[1], params[2], params[3],
								params[4], params[5], params[6], params[7], params[8],
								params[9], params[10], params[11]);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return upload;
		}

		@Override
		protected void onPostExecute(String result) {
			// errorStr comes from LanbeliaAsyncTask; when it is set, only the toast is shown and
			// the base class's onPostExecute is not called.
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null) {
					getActivity().startActivity(new Intent(getActivity(), TabChihuoRecommendActivity.class));
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * The dialog returns a root and child district; a null one leaves its label and earlier text
	 * as they were.
	 */
	private void SelectionLocation() {
		wheeldialog.show(new ShopWheelViewDialog.ConfirmAction() {

			@Override
			public void doAction(District root, District child) {
				mRoot = root;
				mChild = child;
				if(mRoot!=null){
					andiquTv.setText(mRoot.name);
				}
				if(mChild!=null){
					andiquTv2.setText(mChild.name);
				}
			}
		});
	}

	// 分类
	class GetDishTypeInfo extends
			LanbeliaAsyncTask<String, String, TypeInfo> {
		public GetDishTypeInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Exceptions here are only printed and do not set errorStr, so a failed load just leaves
		 * the type wheel empty.
		 */
		@Override
		protected TypeInfo doInBackground(String... params) {

			TypeInfo typeInfo = null;
			try {
				typeInfo = BririVioLib.getInstance(getActivity()).getTypeInfo();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return typeInfo;
		}

		@Override
		protected void onPostExecute(TypeInfo result) {
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				// The wheel is filled only when the server reports result 1.
				if (result != null && result.result == 1) {
					menuViewDialog.setData(result.data);
				}
				super.onPostExecute(result);
			}
		}
	}

	// 位置
	class GetDistrictInfo extends
			LanbeliaAsyncTask<String, String, DistrictInfo> {

		/**
		 * Loads the district tree, sets placeholder selections, and in edit mode matches the
		 * edited item's region and street by name.
		 */
		public GetDistrictInfo(Activity activity) {
			super(activity, null, false, false, true, null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected DistrictInfo doInBackground(String... params) {

			DistrictInfo result = null;
			try {
				// Each failure kind maps to its own error string, shown as a toast in
				// onPostExecute.
				result = BririVioLib.getInstance(getActivity()).getDistrictInfo(null);
			} catch (TimeoutException e) {
				errorStr = taskContext.getResources().getString(R.string.error_timeout);
				e.printStackTrace();
			} catch (IOException e) {
				errorStr = taskContext.getResources().getString(R.string.error_network);
				e.printStackTrace();
			} catch (JSONException e) {
				errorStr = taskContext.getResources().getString(R.string.error_json);
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(DistrictInfo result) {
			// Unlike the other tasks, the base class's onPostExecute runs first and for every
			// result.
			super.onPostExecute(result);
			if (errorStr != null) {
				Toast.makeText(taskContext, errorStr, Toast.LENGTH_SHORT).show();
			} else {
				if (result != null && result.result == 1) {
					wheeldialog.setData(result);
					roots = result.getRootDistricts();
					if(roots!=null&&roots.size()>0){
						// The placeholder district is named "不限" and has no linkageid, so
						// submitting without a choice sends region "0".
						mRoot = new District();
						mRoot.name = "不限";
						if(recommandItem==null){
							andiquTv.setText(mRoot.name);
						}
					}
					mChild = new District();
					mChild.name = "不限";
					if(recommandItem==null){
						andiquTv2.setText(mChild.name);
					}
					//填充更新数据数据
					if(recommandItem!=null){
						// Name matching starts from the placeholders; if nothing matches, they
						// stay selected while the labels keep showing the edited item's text.
						if(roots.size()>0){
							
							// The loop does not stop at a match, so with duplicate names the last
							// one wins.
							for (int i = 0; i < roots.size(); i++) {
								if(roots.get(i).name.equals(recommandItem.region)){
									mRoot = roots.get(i);
								}
							}
							
							// Sub-districts are taken from the matched root, or from the
							// placeholder root when no name matched.
							childs = result.getChildDistricts(mRoot);
							for (int i = 0; i < childs.size(); i++) {
								if(childs.get(i).name.equals(recommandItem.street)){
									mChild = childs.get(i);
								}
							}
							
						}
					}
				}
			}
		}
	}
	
	/**
	 * Callback for the post request: shows a loading dialog while it runs, then reads the reply
	 * and reports success or failure.
	 */
	private class UpdateAvatarJSON implements JSONInterpret{

		private LoadingDialog dialog;

		@Override
		public void launchProgress() {
			// Dialog work goes through mHandler so it runs on the handler's thread and not on
			// whatever thread calls this callback.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The dialog is created only once per callback object, so repeated calls do
					// not stack dialogs.
					if (dialog == null) {
						dialog = new LoadingDialog(getActivity());
						dialog.setLoadingMessage(getString(R.string.dlg_process));
						dialog.show();
					}
				}
			});	
		}

		@Override
		public void cancelProgress() {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// Exceptions from dismiss are ignored, so closing after the activity is gone
					// does not crash.
					if(dialog != null && dialog.isShowing()){
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				} 
			});
			
		}

		@Override
		public void interpret(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// The reply's "result" field is read as a string; only "1" counts as success.
			String status = object.getString("result");
			Message message = new Message();
			message.what = HANDLER_MSG ; 
			// On success the edited item is handed back as the activity result before finish, so
			// the caller gets it.
			if("1".equals(status)){
				message.obj = "推荐成功！" ;
				updateItem();
				getActivity().finish();
			}else {
				message.obj = "推荐失败！";
			}
			// A reply without "result" throws JSONException, which is only printed, so no toast
			// appears.
			mHandler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		}
	}
	
	/**
	 * Created when the fragment is built, so it posts to that thread's looper; HANDLER_MSG carries
	 * the toast text in obj.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case HANDLER_MSG:
				FoodToast.showToast(getActivity(), (String)msg.obj);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
		
	};
	
	/**
	 * Only in edit mode: copies the trimmed form text into the item and returns it as the
	 * "recommandItem" extra with RESULT_OK.
	 */
	private void updateItem() {
		if(recommandItem!=null){
		recommandItem.reasons = commentEt.getText().toString().trim();
		// The region and street are taken from the labels, so a choice left unset comes back as
		// "不限".
		recommandItem.region = andiquTv.getText().toString().trim();
		recommandItem.street = andiquTv2.getText().toString().trim();
		recommandItem.title = shopEt.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("recommandItem", recommandItem);
		getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}
}
