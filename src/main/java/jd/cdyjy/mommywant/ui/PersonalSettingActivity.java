/*
 * Runs the baby-profile screen, where the user edits a nickname, stage (备孕中, 怀孕中 or 已有宝宝),
 * birthday, gender, city and icon. onCreate reads the "fromWhere" extra and either fills the form
 * from the cached database row (or, if none exists, from a server query) or starts from the blank
 * 备孕中 state. On submit, validateInput checks the form. When a cropped icon is waiting, the chain
 * is: presigned-URL request, UploadUrlCallback, uploadIcon, then submitBabyInfo. Otherwise
 * submitBabyInfo runs at once. BabyInfoCallback handles both the query and the save reply, and
 * reports through the loading dialog, whose handler messages dismiss it and may open
 * HomeTabActivity.
 */
package jd.cdyjy.mommywant.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.AppPreferences;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.broadcast.LocalBroadcastReceiver;
import jd.cdyjy.mommywant.custome_component.LoadingDialog;
import jd.cdyjy.mommywant.custome_component.dialog.ListDialogBuilder;
import jd.cdyjy.mommywant.http.protocal.HttpConstant;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.IconUploader;
import jd.cdyjy.mommywant.util.ImageLoader;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.util.PhotoUtils;
import jd.cdyjy.mommywant.util.UriUtils;
import jd.cdyjy.mommywant.db.DbHelper;
import jd.cdyjy.mommywant.db.dbtable.TbPersonalInformation;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetPresignedUrlResult;
import jd.cdyjy.mommywant.http.entities.IUserBabyInfoResult;
import jd.cdyjy.mommywant.http.protocal.TBaseProtocol;
import jd.cdyjy.mommywant.http.protocal.TGetPresignedUrlInfo;
import jd.cdyjy.mommywant.http.protocal.TUserBabyInfo;
import jd.cdyjy.mommywant.ui.home.HomeTabActivity;

/**
 * 个人设置页面
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener {
	// icon
	private ImageView iconView;

	// input nickname
	private EditText nicknameInput;

	// input 选择阶段
	TextView stageView;
	/**
	 * These layouts and their divider lines are shown or hidden together by stage: 备孕中 hides all
	 * four, 怀孕中 shows only the birthday pair, and 已有宝宝 shows both pairs.
	 */
	LinearLayout birthLayout;
	LinearLayout genderLayout;
	View birthLine;
	View genderLine;

	// input 生日
	TextView birthdayView;

	private TextView cityView;

	private Button submitButton;

	private RadioButton boyRadio;
	private RadioButton girlRadio;

	/**
	 * Built once in initViews from CalendarDate; applyBabyInfo later moves it to a loaded
	 * birthday.
	 */
	private DatePickerDialog birthdayPicker;

	private String nickName;
	/**
	 * Empty in the 备孕中 state. From the picker it has no zero padding (for example "2015-3-7");
	 * from the server or the database it keeps whatever form was stored.
	 */
	String birthday;
	private String cityName;
	private int cityId;
	/**
	 * Gender codes as this class uses them: 3 is sent for 备孕中 and 怀孕中, 1 for boy and 2 for girl
	 * under 已有宝宝.
	 */
	private int gender = 3;
	/**
	 * Filled by UploadUrlCallback from the presigned-URL reply; objKey is what
	 * buildBabyInfoFromForm sends as the icon, so it stays null until an upload URL arrives.
	 */
	public String uploadUrl, contentType, objKey;
	public long contentLength;

	/**
	 * Replaced by every query or save, and BabyInfoCallback reads its result field, so the
	 * callback always reads the latest request.
	 */
	private TUserBabyInfo babyInfoTask;
	private BabyInfoCallback babyInfoListener = new BabyInfoCallback();

	// 从哪儿进来的
	private int fromWhere;
	/**
	 * Set to 1 by default, 2 when opened from the personal page, and 3 when that path submits.
	 */
	int saveMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persnal_setting);
		initActionBar();
		initViews();

		// A missing extra gives -1, and every value other than FROM_PERSONALFM_TO_PERSONALAT leads
		// to the blank 备孕中 form.
		fromWhere = getIntent().getIntExtra("fromWhere", -1);
		if (fromWhere == HttpConstant.FROM_PERSONALFM_TO_PERSONALAT) {
			saveMode = 2;
			loadExistingProfile();
		} else {
			setTryingState();
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View headerView = getHeader();
		ImageView left = (ImageView) headerView.findViewById(R.id.layout_mumbaby_page_header_left);
		left.setImageResource(R.drawable.back);
		left.setOnClickListener(this);
		TextView center = (TextView) headerView.findViewById(R.id.layout_mumbaby_page_header_center);
		center.setOnClickListener(this);
		center.setText("宝宝档案");
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.activity_persnal_setting_icon);
		iconView.setOnClickListener(this);

		nicknameInput = (EditText) findViewById(R.id.activity_persnal_setting_input_nickname);

		stageView = (TextView) findViewById(R.id.activity_persnal_setting_choose_jieduan);
		stageView.setOnClickListener(this);

		birthLayout = (LinearLayout) findViewById(R.id.activity_persnal_setting_birth_ll);
		birthLine = findViewById(R.id.activity_persnal_setting_birth_line);
		genderLayout = (LinearLayout) findViewById(R.id.activity_persnal_setting_gender_ll);
		genderLine = findViewById(R.id.activity_persnal_setting_gender_line);

		birthdayView = (TextView) findViewById(R.id.activity_persnal_setting_choose_birthday);
		birthdayView.setOnClickListener(this);

		cityView = (TextView) findViewById(R.id.activity_persnal_setting_choose_city);
		cityView.setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.activity_persnal_setting_submit_button);
		submitButton.setOnClickListener(this);

		boyRadio = (RadioButton) findViewById(R.id.activity_persnal_setting_choose_sex_boy);
		girlRadio = (RadioButton) findViewById(R.id.activity_persnal_setting_choose_sex_girl);

		Calendar cal = Calendar.getInstance();
		cal.set(CalendarDate.year, CalendarDate.month - 1, CalendarDate.day);
		// CalendarDate.month is 1-based and Calendar.set reads it as 0-based, so 1 is subtracted
		// before setting and MONTH is passed to the dialog as read; for example, month 5 is set
		// as 4 and passed as 4.
		birthdayPicker = new DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Leaving birthday empty matters, because validateInput accepts an empty birthday only while
	 * the stage text is 备孕中.
	 */
	private void setTryingState() {
		stageView.setText("备孕中");
		birthLayout.setVisibility(View.GONE);
		birthLine.setVisibility(View.GONE);
		genderLayout.setVisibility(View.GONE);
		genderLine.setVisibility(View.GONE);
		birthdayView.setText("年-月-日");
		birthday = "";
		boyRadio.setChecked(true);
		girlRadio.setChecked(false);
	}

	/**
	 * The database row is keyed by the "oldpin" preference. Its fields are wrapped in an
	 * IUserBabyInfoResult so applyBabyInfo can fill the form the same way for cached and server
	 * data. If there is no row, the server is queried instead.
	 */
	private void loadExistingProfile() {
		String userId = AppPreferences.getString(this, "oldpin");
		TbPersonalInformation info = DbHelper.getPersonalInformation(userId);
		if (info != null) {
			IUserBabyInfoResult result = new IUserBabyInfoResult();
			result.result = new IUserBabyInfoResult.Result();
			result.result.data = new IUserBabyInfoResult.Result.Data();
			result.result.data.birthday = info.birthday;
			result.result.data.cityId = info.cityId;
			result.result.data.cityName = info.cityName;
			result.result.data.gender = info.gender;
			result.result.data.icon = info.icon;
			result.result.data.nickName = info.nickName;

			applyBabyInfo(result);

			// 先判定本地是否有图片
			Bitmap bm = DbHelper.loadPicture(userId);
			// A bitmap stored locally takes precedence; the stored URL in info.key is used only
			// when no bitmap is saved, and imageLoadListener then caches the download.
			if (bm != null) {
				iconView.setImageBitmap(bm);
			} else {
				String iconUrl = info.key;
				if (!TextUtils.isEmpty(iconUrl)) {
					ImageLoader.loadImage(iconView, imageLoadListener, iconUrl);
				}
			}
		} else {
			requestBabyInfo();
		}
	}

	/**
	 * The stage comes from the birthday: empty means 备孕中, a future date 怀孕中, and a past date 已有宝宝.
	 * Any exception skips every later step, including the stage and icon.
	 */
	private void applyBabyInfo(IUserBabyInfoResult result) {
		try {
			// 昵称
			nickName = result.result.data.nickName;
			// 生日
			birthday = result.result.data.birthday;

			// 城市
			cityName = result.result.data.cityName;
			cityId = result.result.data.cityId;

			gender = result.result.data.gender;

			nicknameInput.setText(nickName);
			// Puts the cursor after the last character; a null nickname gives position 0.
			nicknameInput.setSelection(nickName == null ? 0 : nickName.length());
			cityView.setText(result.result.data.cityName);
			// 性别
			if (gender == 1 || gender == 3) {
				boyRadio.setChecked(true);
				girlRadio.setChecked(false);
			} else {
				boyRadio.setChecked(false);
				girlRadio.setChecked(true);
			}
			birthdayView.setText("年-月-日");
			if (TextUtils.isEmpty(birthday)) {// 备孕中
				stageView.setText("备孕中");
				birthLayout.setVisibility(View.GONE);
				birthLine.setVisibility(View.GONE);
				genderLayout.setVisibility(View.GONE);
				genderLine.setVisibility(View.GONE);
			} else {// 怀孕中 已有
				// If parsing fails, the stage and visibility stay as they were and the birthday
				// view keeps the 年-月-日 placeholder.
				Date old = TextFormatUtil.parseDate(birthday);
				if (old != null) {
					// A birthday later than now is read as a due date, so the stage becomes 怀孕中; a
					// date equal to or before now means 已有宝宝.
					if (old.getTime() > System.currentTimeMillis()) {// 怀孕中
						stageView.setText("怀孕中");
						birthLayout.setVisibility(View.VISIBLE);
						birthLine.setVisibility(View.VISIBLE);
						genderLayout.setVisibility(View.GONE);
						genderLine.setVisibility(View.GONE);
					} else {// 已有
						stageView.setText("已有宝宝");
						birthLayout.setVisibility(View.VISIBLE);
						birthLine.setVisibility(View.VISIBLE);
						genderLayout.setVisibility(View.VISIBLE);
						genderLine.setVisibility(View.VISIBLE);
					}
					String dateStr = TextFormatUtil.formatDate(old);
					birthdayView.setText(dateStr);
					Calendar cal = Calendar.getInstance();
					if (old == null) {
						old = new Date();
					}
					cal.setTime(old);
					// CalendarDate keeps a 1-based month, so Calendar.MONTH 0 (January) is stored
					// as 1, and 1 is subtracted again for the picker. These fields are static, so
					// the date carries over to later screens in the same process.
					CalendarDate.year = cal.get(Calendar.YEAR);
					CalendarDate.month = cal.get(Calendar.MONTH) + 1;
					CalendarDate.day = cal.get(Calendar.DAY_OF_MONTH);
					if (birthdayPicker != null) {
						DatePicker dp = birthdayPicker.getDatePicker();
						// Both calls move the already-built dialog to the loaded date, so it opens
						// on that date rather than the one it was created with.
						birthdayPicker.onDateChanged(dp, CalendarDate.year, CalendarDate.month - 1, CalendarDate.day);
						birthdayPicker.updateDate(CalendarDate.year, CalendarDate.month - 1, CalendarDate.day);
					}
				}
			}

			// 头像
			if (!TextUtils.isEmpty(result.result.data.icon)) {
				// The icon URL is kept in the "icon" preference and loaded into the view;
				// imageLoadListener then caches the bitmap in the database.
				AppPreferences.putString(getApplicationContext(), "icon", result.result.data.icon);
				ImageLoader.loadImage(iconView, imageLoadListener, result.result.data.icon);
			}
			if (!TextUtils.isEmpty(result.result.data.nickName)) {
				AppPreferences.putString(this, "nickname", result.result.data.nickName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a query (flag 0, built by buildQueryBabyInfo); its reply goes to the same
	 * BabyInfoCallback as a save, so a successful query also fills the form and rewrites the
	 * database row.
	 */
	private void requestBabyInfo() {
		babyInfoTask = new TUserBabyInfo();
		babyInfoTask.setOnEventListener(babyInfoListener);
		TUserBabyInfo.BabyInfo babyInfo = buildQueryBabyInfo();
		babyInfoTask.setBabyInfo(babyInfo);
		babyInfoTask.execute();
	}

	/**
	 * Request codes: 7 gallery pick, 4 camera, 6 crop result, 2 a result carrying a bitmap in the
	 * "data" extra, and 16 city choice. The photo cases set localIconPath, which makes the next
	 * submit upload the icon first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 7:
			if (data != null) {
				String path = UriUtils.getPath(this, data.getData());
				// Crops to 200 by 200 with request 6, so the cropped file comes back through case
				// 6.
				PhotoUtils.cropPickedImage(this, Uri.fromFile(new File(path)), 200, 200, 6);
			}
			break;
		case 4:
			// The camera reply carries no data, so the file path kept by PhotoUtils is checked for
			// existence instead.
			if (!TextUtils.isEmpty(PhotoUtils.getPhotoPath()) && new File(PhotoUtils.getPhotoPath()).exists()) {
				localIconPath = PhotoUtils.getPhotoPath();
				PhotoUtils.cropImage(this, Uri.fromFile(new File(PhotoUtils.getPhotoPath())), 200, 200, 6);
			}
			break;
		case 6:
			if (!TextUtils.isEmpty(PhotoUtils.getPhotoPath()) && new File(PhotoUtils.getPhotoPath()).exists()) {
				localIconPath = PhotoUtils.getPhotoPath();
				Uri uri = Uri.fromFile(new File(PhotoUtils.getPhotoPath()));
				if (uri != null) {
					Bitmap bitmap = PhotoUtils.decodeBitmap(this, uri);
					if (bitmap != null) {
						iconView.setImageBitmap(bitmap);
					}
				}
			}
			break;
		case 2:
			if (data != null && !TextUtils.isEmpty(PhotoUtils.getPhotoPath()) && new File(PhotoUtils.getPhotoPath()).exists()) {
				localIconPath = PhotoUtils.getPhotoPath();
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					iconView.setImageBitmap(bitmap);
				}
			}
			break;
		case 16:
			// Only RESULT_OK updates the city; a missing cityId extra becomes -1.
			if (resultCode == RESULT_OK) {
				cityId = data.getIntExtra("cityId", -1);
				cityName = data.getStringExtra("cityName");
				cityView.setText(cityName);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mumbaby_page_header_left:
			onBackPressed();
			break;
		case R.id.activity_persnal_setting_icon:
			// Item indexes follow photoOptions: 0 takes a photo with request 4, and 1 opens the
			// gallery.
			new AlertDialog.Builder(this).setItems(photoOptions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						PhotoUtils.takePhoto(PersonalSettingActivity.this, 4);
						break;
					case 1:
						PhotoUtils.pickPhoto(PersonalSettingActivity.this);
						break;
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		case R.id.activity_persnal_setting_choose_jieduan:
			showStageDialog();
			break;
		case R.id.activity_persnal_setting_choose_birthday:
			birthdayPicker.show();

			break;
		case R.id.activity_persnal_setting_choose_city:
			Intent intent = new Intent();
			intent.setClass(this, CityListActivity.class);
			startActivityForResult(intent, 16);
			break;
		case R.id.activity_persnal_setting_submit_button:
			// A false result is also returned when an icon upload has just started; in that case
			// submitBabyInfo runs later from the upload callback.
			if (validateInput()) {
				showProgress();
				submitBabyInfo();
			}
			break;
		}
	}

	/**
	 * Other methods compare stageView's text with these same literals, so they must stay
	 * identical. Changing stage does not clear birthday; validateInput checks the stored date
	 * against the new stage.
	 */
	private void showStageDialog() {
		final String[] choose = { "备孕中", "怀孕中", "已有宝宝" };

		new ListDialogBuilder(this).setItems(choose).setOnItemClickListener(new ListDialogBuilder.OnPositiveClickListener() {
			@Override
			public void onPositiveClick(DialogInterface dialog, int which) {
				stageView.setText(choose[which]);

				if ("备孕中".equals(stageView.getText().toString())) {
					birthLayout.setVisibility(View.GONE);
					birthLine.setVisibility(View.GONE);
					genderLayout.setVisibility(View.GONE);
					genderLine.setVisibility(View.GONE);
				} else if ("怀孕中".equals(stageView.getText().toString())) {
					birthLayout.setVisibility(View.VISIBLE);
					birthLine.setVisibility(View.VISIBLE);
					genderLayout.setVisibility(View.GONE);
					genderLine.setVisibility(View.GONE);
				} else if ("已有宝宝".equals(stageView.getText().toString())) {
					birthLayout.setVisibility(View.VISIBLE);
					birthLine.setVisibility(View.VISIBLE);
					genderLayout.setVisibility(View.VISIBLE);
					genderLine.setVisibility(View.VISIBLE);
				}
			}
		}).setNegativeButton("取消", new ListDialogBuilder.OnNegativeClickListener() {
			@Override
			public void onNegativeClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * 验证输入内容
	 */
	private boolean validateInput() {
		/*
		 * 1、验证昵称 2、验证城市 3、验证生日（只有选择了'备孕'，才不用填写生日和性别）
		 */
		nickName = nicknameInput.getText().toString();
		// Checks run in order and stop at the first failure: nickname, birthday against stage,
		// city, and finally a pending icon.
		if (TextUtils.isEmpty(nickName)) {
			Toast.makeText(PersonalSettingActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return false;
		} else if (nickName.length() > 10) {
			Toast.makeText(PersonalSettingActivity.this, "昵称不能超过10个字", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(birthday) && !stageView.getText().toString().equals("备孕中")) {
			Toast.makeText(PersonalSettingActivity.this, "请选择宝宝的生日", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!TextUtils.isEmpty(birthday)) {// 生日已填写
			Date birthDate = TextFormatUtil.parseDate(birthday);
			// An unparsable birthday is rejected unless the stage is 备孕中; then yuchanqi becomes 0
			// and no stage check below applies.
			if (birthDate == null && !"备孕中".equals(stageView.getText().toString())) {
				Toast.makeText(PersonalSettingActivity.this, "请选择宝宝的生日", Toast.LENGTH_SHORT).show();
				return false;
			}
			long yuchanqi = birthDate != null ? birthDate.getTime() : 0;
			// -------对孕产期与不同时期进行判断
			if ("怀孕中".equals(stageView.getText().toString())) {
				if (yuchanqi < System.currentTimeMillis()) {// 预产期小于当前时间
					Toast.makeText(PersonalSettingActivity.this, "宝宝年龄选择不对", Toast.LENGTH_SHORT).show();
					return false;
				} else {
					// 预产期距当前的月份
					long between = (yuchanqi - System.currentTimeMillis()) / 1000L / 60 / 60 / 24 / 30;
					if (between >= 12) {// 预产期距当前时间大于12个月
						Toast.makeText(PersonalSettingActivity.this, "宝宝年龄选择不对", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			} else if ("已有宝宝".equals(stageView.getText().toString())) {
				// A date at or before now passes.
				if (yuchanqi > System.currentTimeMillis()) {// 预产期大于当前时间
					Toast.makeText(PersonalSettingActivity.this, "宝宝年龄选择不对", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		if (TextUtils.isEmpty(cityName)) {
			Toast.makeText(PersonalSettingActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
			return false;
		}
		// A pending local icon starts the upload chain and returns false; submitBabyInfo is then
		// called from uploadIcon's callback once the upload succeeds.
		if (!TextUtils.isEmpty(localIconPath)) {
			uploadPendingIcon();
			return false;
		}
		return true;
	}

	/**
	 * 返回用户输入的东西
	 */
	private TUserBabyInfo.BabyInfo buildBabyInfoFromForm() {
		// Stage decides what is sent: 备孕中 sends an empty birthday and gender 3, 怀孕中 the birthday
		// with 3, and 已有宝宝 the birthday with 1 or 2 from the radio buttons. Flag 1 marks a save,
		// while buildQueryBabyInfo uses 0 for a query. nickName must already have been read by
		// validateInput.
		TUserBabyInfo.BabyInfo babyInfo = new TUserBabyInfo.BabyInfo();
		babyInfo.mNickName = nickName;
		if ("备孕中".equals(stageView.getText().toString())) {
			babyInfo.mBirthday = "";
			babyInfo.mGender = 3;
		} else if ("怀孕中".equals(stageView.getText().toString())) {
			babyInfo.mBirthday = birthday;
			babyInfo.mGender = 3;
		} else {
			babyInfo.mBirthday = birthday;
			babyInfo.mGender = boyRadio.isChecked() ? 1 : 2;
		}
		babyInfo.mCityName = cityName;
		babyInfo.mCityId = String.valueOf(cityId);
		babyInfo.mRequestFlag = 1;
		babyInfo.mIcon = objKey;
		return babyInfo;
	}

	/**
	 * 返回查询的东西
	 */
	private TUserBabyInfo.BabyInfo buildQueryBabyInfo() {
		TUserBabyInfo.BabyInfo babyInfo = new TUserBabyInfo.BabyInfo();
		// The query is keyed by the "pin" preference, whereas the database row uses "oldpin".
		babyInfo.mAnthorPin = AppPreferences.getString(ApplicationImpl.getInstance(), "pin");
		babyInfo.mRequestFlag = 0;
		babyInfo.mGender = 3;
		return babyInfo;
	}

	/**
	 * Finishing this screen keeps Back from returning to it once the home screen with the
	 * "newuser" extra is open.
	 */
	final void openMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, HomeTabActivity.class);
		intent.putExtra("newuser", true);
		startActivity(intent);
		finish();
	}

	/**
	 * First step of the icon upload: request a presigned URL for localIconPath, with
	 * UploadUrlCallback continuing the chain.
	 */
	private void uploadPendingIcon() {
		if (!TextUtils.isEmpty(localIconPath)) {
			showProgress();
			TGetPresignedUrlInfo urlTask = new TGetPresignedUrlInfo();
			urlTask.setOnEventListener(new UploadUrlCallback(1, urlTask));
			urlTask.setPutParam(localIconPath);
			urlTask.execute();
		}
	}

	/**
	 * onMessage ignores the message itself and reads the reply stored on the protocol object it
	 * was given; code 0 plus a non-null result counts as success. The listener is detached
	 * afterwards.
	 */
	private class UploadUrlCallback implements BaseRequest.OnEventListener {
		private int requestType = 0;
		private TBaseProtocol protocol = null;

		public UploadUrlCallback(int requestType, TBaseProtocol protocol) {
			this.requestType = requestType;
			this.protocol = protocol;
		}

		@Override
		public void onMessage(Message msg) {
			TGetPresignedUrlInfo extraInfo = (TGetPresignedUrlInfo) protocol;
			// 获取上传url成功
			if (extraInfo != null && extraInfo.mData != null && extraInfo.mData.code == 0 && extraInfo.mData.result != null) {
				IGetPresignedUrlResult.Result result = extraInfo.mData.result;
				contentLength = result.contentLength;
				contentType = result.contentType;
				uploadUrl = result.url;
				objKey = result.objKey;

				// The file uploaded is still localIconPath, the same path the URL was requested
				// for.
				uploadIcon(uploadUrl, localIconPath, contentType);
			} else {
				showResult(R.drawable.send_fail, "提交失败", false);
			}

			if (extraInfo != null) { // prevent null pointer exception
				extraInfo.setOnEventListener(null);
			}
		}
	}

	/**
	 * Continues only when the message has what 1 and arg1 0. Server code -1, 1, 2 or 3 is only
	 * logged. When data is present, resultCode is parsed as an integer, and a
	 * NumberFormatException counts as failure. Only resultCode 0 counts as success, and every path
	 * ends with showResult.
	 */
	private class BabyInfoCallback implements BaseRequest.OnEventListener {
		@Override
		public void onMessage(Message msg) {
			boolean isSuccess = false;
			if (msg.what == 1 && msg.arg1 == 0 && babyInfoTask != null) {
				IUserBabyInfoResult result = babyInfoTask.mIUserBabyInfoResult;
				try {
					if (result == null) {
						Logger.log("result = null");
					} else {
						if (result != null && result.code != 0) {
							switch (result.code) {
							case -1:
								Logger.log("系统异常");
								break;
							case 1:
								Logger.log("参数错误");
								break;
							case 2:
								Logger.log("方法不存在");
								break;
							case 3:
								Logger.log("用户未登录");
								break;
							}
						} else if (result != null && result.code == 0 && result.result == null) {
							Logger.log("返回数据异常");
						} else if (result != null && result.code == 0 && result.result != null && result.result.data != null) {
							switch (Integer.valueOf(result.result.resultCode)) {
							case 0:
								isSuccess = true;
								// 修改成功
								applyBabyInfo(result);

								String userId = AppPreferences.getString(PersonalSettingActivity.this, "oldpin");
								String newUserId = AppPreferences.getString(PersonalSettingActivity.this, "pin");

								// 存储 nickname
								AppPreferences.putString(PersonalSettingActivity.this, "nickname", result.result.data.nickName);
								// After an icon upload, the server URL is left out of the database
								// row, so cached loads in loadExistingProfile show the bitmap
								// saved by uploadIcon.
								if (iconChanged) {
									result.result.data.icon = null;
									iconChanged = false;
								}
								// 存储到数据库
								DbHelper.putPersonalInformation(userId, newUserId, result.result.data.birthday, null, result.result.data.nickName,
										result.result.data.cityId, result.result.data.cityName, result.result.data.gender, result.result.data.icon,
										result.result.data.points, result.result.data.checkinDays, result.result.data.birthdayTips, result.result.data.guideType,
										result.result.data.pointUrl);

								// Notifies other screens that the profile changed.
								LocalBroadcastReceiver.notifyChanged(getApplicationContext(), false, false);
								break;
							case 9:
								Toast.makeText(PersonalSettingActivity.this, result.result.resultMsg, Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(PersonalSettingActivity.this, result.result.resultMsg, Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (isSuccess) {
				showResult(R.drawable.send_tick, "提交成功", true);
			} else {
				showResult(R.drawable.send_fail, "提交失败", false);
			}
		}
	}

	/**
	 * Callers must have run validateInput first, because buildBabyInfoFromForm reads the nickName
	 * it stores.
	 */
	final void submitBabyInfo() {
		// 这里找到fromWhere 是否等于1003，根据此值判定添加到未添加过。
		if (fromWhere == HttpConstant.FROM_PERSONALFM_TO_PERSONALAT) {
			saveMode = 3;
		} else if (fromWhere == HttpConstant.FROM_LOGINAT_TO_PERSONALAT) {
			saveMode = 1;
		}

		babyInfoTask = new TUserBabyInfo();
		babyInfoTask.setOnEventListener(babyInfoListener);
		TUserBabyInfo.BabyInfo babyInfo = buildBabyInfoFromForm();
		babyInfoTask.setBabyInfo(babyInfo);
		babyInfoTask.execute();
	}

	/**
	 * Set by onActivityResult after a photo is taken or cropped; a non-empty value tells
	 * validateInput to upload before saving.
	 */
	private String localIconPath;

	/**
	 * Set once an upload starts, and cleared either after a successful save or when the dialog is
	 * dismissed on timeout or failure.
	 */
	private boolean iconChanged = false;

	/**
	 * Starts the upload, marks the icon as changed, and caches the bitmap currently shown under
	 * "oldpin". The upload callback dismisses the progress dialog, then either saves the profile
	 * or shows failure.
	 */
	public void uploadIcon(String uploadUrl, String localPath, String contentType) {
		if (!TextUtils.isEmpty(localPath)) {
			IconUploader uploader = new IconUploader(uploadUrl, localPath, contentType);
			uploader.setCallback(new IconUploader.Callback() {
				@Override
				public void onResult(boolean success, String message) {
					dismissProgressDialog();
					if (success) {
						// 成功
						submitBabyInfo();
					} else {
						// 失败
						showResult(R.drawable.send_fail, "提交失败", false);
					}
				}
			});
			uploader.upload();
			iconChanged = true;
			Bitmap bm = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
			String userId = AppPreferences.getString(this, "oldpin");
			DbHelper.saveImage(userId, bm);
		}
	}

	/**
	 * The picker's month is 0-based, so 1 is added: year 2015, month 2, day 7 becomes "2015-3-7".
	 * CalendarDate is updated so the next dialog opens on this date.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			birthdayView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			CalendarDate.year = year;
			CalendarDate.month = monthOfYear + 1;
			CalendarDate.day = dayOfMonth;
		}
	};

	/**
	 * Static fields are set to today once, when the class loads, and are shared by every instance
	 * of this screen for the life of the process; month is 1-based.
	 */
	static class CalendarDate {
		public static int year = Calendar.getInstance().get(Calendar.YEAR);
		public static int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		public static int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Order matters: index 0 is the camera and 1 is the gallery in onClick.
	 */
	private CharSequence[] photoOptions = new CharSequence[] { "拍照", "从手机相册中选取" };

	/**
	 * 加载图片的callback
	 */
	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			String userId = AppPreferences.getString(getApplicationContext(), "oldpin");
			DbHelper.saveImage(userId, loadedImage);
			// 下载之后 存储数据库
			TbPersonalInformation info = DbHelper.getPersonalInformation(userId);
			if (info != null) {
				info.key = imageUri;
				info.put();
			}
		}
	};

	/**
	 * Timeout and failure both clear iconChanged; on the login path, every message type opens the
	 * home screen, even after a failure.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case msgTimeout:
			case msgDismissFail:
				dismissProgressDialog();
				iconChanged = false;
				if (fromWhere == HttpConstant.FROM_LOGINAT_TO_PERSONALAT) {
					openMainActivity();
				}
				break;
			case msgDismissSuccess:
				dismissProgressDialog();
				if (fromWhere == HttpConstant.FROM_LOGINAT_TO_PERSONALAT) {
					openMainActivity();
				}
				break;
			}
		};
	};

	/**
	 * Message codes for the handler; showProgress schedules the timeout 30 seconds after it is
	 * called.
	 */
	private final int msgTimeout = 9;
	private final int msgDismissSuccess = 19;
	private final int msgDismissFail = 20;

	private final int timeoutMillis = 30000;

	/**
	 * Schedules the timeout before showing the dialog, so every path that ends in showResult
	 * cancels it. Calling this twice queues two timeouts, and removeMessages clears them all.
	 */
	public void showProgress() {
		try {
			handler.sendEmptyMessageDelayed(msgTimeout, timeoutMillis);
			LoadingDialog ld = getProgressDialog();
			if (ld != null) {
				ld.setMessage("加载中...");
				showProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the open dialog to show a result and schedules its dismissal one second later. If
	 * there is no dialog, nothing is scheduled, though the timeout is still cancelled.
	 */
	private void showResult(int resId, String text, final boolean isSuccess) {
		try {
			handler.removeMessages(msgTimeout);
			LoadingDialog ld = getProgressDialog();
			if (ld != null) {
				ld.setIcon(resId);
				ld.setMessage(text);
				ld.setResultMode(true);
				ld.setOnResultListener(new LoadingDialog.OnShowListener() {
					@Override
					public void onShow(boolean show) {
						if (!show) {
							if (isSuccess) {
								if (fromWhere == HttpConstant.FROM_LOGINAT_TO_PERSONALAT) {
									openMainActivity();
								}
							}
						}
					}
				});
				if (isSuccess) {
					handler.sendEmptyMessageDelayed(msgDismissSuccess, 1000);
				} else {
					handler.sendEmptyMessageDelayed(msgDismissFail, 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing every handler message keeps a delayed dismissal or openMainActivity from running
	 * after the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (babyInfoTask != null) {
			babyInfoTask.setOnEventListener(null);
			babyInfoListener = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
