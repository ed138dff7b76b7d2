/*
 * Shows a coupon's discount and spending threshold, then drives a captcha check before the coupon
 * is used. The ticket comes from the "object" intent extra. CouponVerifyManager loads a captcha
 * image and verifies the typed text, reporting back to this fragment through onOtherSuccess and
 * onOtherError. The captcha's identity token from a successful load must be kept and sent together
 * with the user's input on submit. The manager is released in onDestroy.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.b.c;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.entity.EntityBase;
import jd.cdyjy.mommywant.http.entity.discover.EntityCouponVerify;
import jd.cdyjy.mommywant.http.entity.discover.EntityDiscoverModuleExtraTicketsDetail;
import jd.cdyjy.mommywant.ui.coupon.CouponVerifyManager;
import jd.cdyjy.mommywant.ui.fragment.base.BaseDataFragment;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.TextViewUtil;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class CouponFragment extends BaseDataFragment {

    private TextView titleView;
    private TextView descView;
    private EditText inputView;

    private EntityDiscoverModuleExtraTicketsDetail ticket;
    private ImageView captchaView;

    private String captchaToken;

    /**
     * Increments on each captcha tap and is sent as a string with every captcha load. For example,
     * the first load sends "0" and one refresh later sends "1".
     */
    private int captchaRefreshCount = 0;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        ticket = (EntityDiscoverModuleExtraTicketsDetail) intent.getSerializableExtra("object");
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_counpon;
    }

    @Override
    public boolean isStateEnabled() {
        return false;
    }

    @Override
    protected void initViews(View viewRoot) {
        super.initViews(viewRoot);
        captchaView = (ImageView) c.a(viewRoot, R.id.icon_right_1);
        titleView = (TextView) c.a(viewRoot, R.id.title);
        descView = (TextView) c.a(viewRoot, R.id.desc);
        inputView = (EditText) c.a(viewRoot, R.id.input);
        ViewUtil.setClickListenerOnChild(viewRoot, R.id.button, this);
        ViewUtil.setClickListenerOnChild(viewRoot, R.id.icon_right_1, this);

        // Without a ticket the title and description stay as laid out, but a captcha load is still
        // attempted.
        if (ticket != null) {
            int price = 0, quota = 0;
            if (ticket != null) {
                price = (int) ticket.discount;
                quota = (int) ticket.quota;
            }
            TextViewUtil.bindTextOrVisibility(titleView, 0, 0, TextFormatUtil.formatPrice(price));
            TextViewUtil.bindTextOrVisibility(descView, 0, 0, TextFormatUtil.formatCouponThreshold(quota));
        }

        // The view tag is kept equal to the current refresh count.
        captchaView.setTag(captchaRefreshCount);
        loadCaptcha();
    }

    private void loadCaptcha() {
        CouponVerifyManager.getInstance().verifyCouponWithCallback(getActivity(), ticket, String.valueOf(captchaRefreshCount), this);
    }

    @Override
    protected void onOtherError(int requestId, EntityBase base, Exception error) {
        super.onOtherError(requestId, base, error);
        // After a failed request with id 40002 the typed text is cleared so the user can retype
        // it.
        if (requestId == 40002) {
            inputView.setText("");
        }
    }

    @Override
    protected void onOtherSuccess(int requestId, EntityBase base) {
        super.onOtherSuccess(requestId, base);
        if (base instanceof EntityCouponVerify) {
            EntityCouponVerify entity = (EntityCouponVerify) base;
            if (entity.isCaptchaRequired()) {
                getActivity().finish();
            } else {
                Bitmap bmp = entity.bitmap;
                if (bmp == null) {
                    ToastUtil.showFailToastRes(getActivity(), R.string.bmp_fail);
                } else {
                    // The identity of the image shown is stored because submitVerify sends it with
                    // the input. Until a captcha loads successfully it is null.
                    captchaToken = entity.getIdentity();
                    entity.bitmap = bmp;
                    captchaView.setImageBitmap(bmp);
                }
            }
        }
    }

    private void submitVerify() {
        String input = inputView.getText().toString().trim();
        // The input is trimmed first, so blank or whitespace-only text shows a prompt and sends
        // nothing.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showFailToastRes(getActivity(), R.string.pls_input_verify);
        } else {
            CouponVerifyManager.getInstance().verifyCouponWithValue(getContext(), ticket, input, captchaToken, this);
        }
    }

    @Override
    public boolean handleClick(int viewId, Object data, View clickOnView) {
        switch (viewId) {
            case R.id.button:
                submitVerify();
                return true;
            case R.id.icon_right_1:
                // A refresh bumps the count and reloads the captcha, then breaks so the click also
                // reaches super.handleClick, unlike the submit button, which returns true.
                captchaRefreshCount++;
                captchaView.setTag(captchaRefreshCount);
                loadCaptcha();
                break;
        }
        return super.handleClick(viewId, data, clickOnView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared manager after the base class has been torn down.
        CouponVerifyManager.getInstance().release();
    }


}
