/*
 * Shows a single notice bar that stays hidden until a notice of the configured type arrives.
 * refresh starts a TGetNoticeListInfo request. onResult treats a successful response with a
 * non-empty srcAuthor as a notice: it fills the head image, title, time and detail from it and
 * shows the bar, otherwise it hides the bar. Either way, the outcome is reported to the
 * HaveDataListener. The delete button submits status 1 for the shown notice through a separate
 * request, whose own callback tells the listener there is no data on success.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetNoticeListResult;
import jd.cdyjy.mommywant.http.protocal.TGetNoticeListInfo;
import jd.cdyjy.mommywant.http.protocal.TNoticeStatusSubmitInfo;

/**
 * 系统推送
 * 
 * 
 */
public class NoticeLayout extends LinearLayout implements View.OnClickListener,
		ResponseHandler.Callback {

	// 消息
	private ImageView headImage;
	private ImageView deleteButton;
	private TextView titleView;
	private TextView timeView;
	private TextView detailView;

	private TNoticeStatusSubmitInfo submitInfo;

	private Context context;
	private TGetNoticeListInfo listInfo = null;
	private IGetNoticeListResult.Result notice;
	private int noticeType = 0;
	private View rootView;
	private HaveDataListener haveDataListener;

	/**
	 * Only this constructor runs init. The AttributeSet constructor adds no child layout and
	 * leaves the view fields and noticeType unset.
	 */
	public NoticeLayout(Context context, int noticeType) {
		super(context);
		this.noticeType = noticeType;
		init(context);
	}

	public NoticeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void init(Context context) {
		// 默认是不显示，有了消息再显示
		setVisibility(View.GONE);
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_notice, null, false);
		addView(rootView);
		bindViews(rootView);
	}

	private void bindViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.notice_head);
		deleteButton = (ImageView) view.findViewById(R.id.notice_delete);
		deleteButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.notice_title);
		timeView = (TextView) view.findViewById(R.id.notice_time);
		detailView = (TextView) view.findViewById(R.id.notice_detail);
	}

	private void getNoticeList() {
		// The previous list request's listener is detached first, so only the newest request is
		// wired to onResult.
		if (listInfo != null) {
			listInfo.setOnEventListener(null);
		}
		listInfo = new TGetNoticeListInfo();
		listInfo.setParam(noticeType);
		listInfo.setOnEventListener(this);
		listInfo.execute(true);
	}

	/**
	 * 重新请求通知列表
	 */
	public void refresh() {
		getNoticeList();
	}

	@Override
	public void onResult(Message msg) {
		boolean hasData = false;
		// A notice counts only when arg1 is 0 and srcAuthor is non-empty. Anything else hides the
		// bar, even if an earlier notice was on show.
		if (context != null && msg.arg1 == 0
				&& listInfo != null && listInfo.mData != null
				&& listInfo.mData.result != null
				&& !TextUtils.isEmpty(listInfo.mData.result.srcAuthor)) {
			hasData = true;
			notice = listInfo.mData.result;
			fillData();
		}
		// 是否有数据来决定通知条的是否显示
		if (hasData) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		if (haveDataListener != null)
			haveDataListener.onResult(hasData);

		// The finished request is released whether or not a notice was found.
		if (listInfo != null) {
			listInfo.setOnEventListener(null);
			listInfo = null;
		}
	}

	private void fillData() {
		ImageLoadUtil.displayImage(headImage, notice.srcAuthorIcon);
		titleView.setText(notice.srcAuthor);
		timeView.setText(TextFormatUtil.formatTime(notice.endTime));
		detailView.setText(notice.content);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_delete:
			// 删除
			deleteNotice();
			break;
		default:
			break;
		}

	}

	private void deleteNotice() {
		// Nothing is sent until a notice has been loaded. The submit has its own callback, so it
		// never touches listInfo or an in-flight list request.
		if (notice != null) {
			submitInfo = new TNoticeStatusSubmitInfo();
			submitInfo.setParam(notice.id, 1); // status设置为1
			submitInfo.setOnEventListener(new SubmitCallback(submitInfo));
			submitInfo.execute(true);
		}
	}

	public void setOnHaveDataListener(HaveDataListener listener) {
		haveDataListener = listener;
	}

	public interface HaveDataListener {
		/**
		 * 当有数据回调数据返回，true：有数据
		 */
		public void onResult(boolean haveData);
	}

	/**
	 * 提交数据返回
	 * 
	 * 
	 */
	private class SubmitCallback implements ResponseHandler.Callback {
		/**
		 * The result is read from the request this callback was built with, not from the outer
		 * submitInfo field, which a second delete replaces.
		 */
		private TNoticeStatusSubmitInfo submitInfo;

		public SubmitCallback(TNoticeStatusSubmitInfo submitInfo) {
			this.submitInfo = submitInfo;
		}

		@Override
		public void onResult(Message msg) {
			// Success needs both arg1 of 0 and a resultCode of "0" in the body; only then is the
			// listener told the data is gone. This callback does not change the bar's own
			// visibility.
			if (msg.arg1 == 0 && submitInfo != null
					&& submitInfo.mData != null
					&& submitInfo.mData.result != null
					&& submitInfo.mData.result.resultCode.equals("0")) {
				if (haveDataListener != null) {
					// 是否有数据读取设置了标志位的数据则为没有数据
					haveDataListener.onResult(false);
				}
			}
			if (submitInfo != null) {
				submitInfo.setOnEventListener(null);
				submitInfo = null;
			}
		}
	}

}
