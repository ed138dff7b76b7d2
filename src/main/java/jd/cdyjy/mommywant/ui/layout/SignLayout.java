/*
 * Shows a daily sign-in button that reflects the logged-in user's sign-in state and signs in when
 * tapped. refreshSignState either requests the current state or resets the view to its logged-out
 * look. When logged out, a tap opens the login screen; otherwise it starts the icon animation and
 * sends a sign-in request. Replies to both requests reach onMessage, which sets texts, icon and
 * clickability from the result. The listener is told only after a sign-in reply that reports a
 * signed state.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.ISignResult;
import jd.cdyjy.mommywant.http.protocal.TBaseProtocol;
import jd.cdyjy.mommywant.http.protocal.TGetSignIn;
import jd.cdyjy.mommywant.http.protocal.TGetSignResult;
import jd.cdyjy.mommywant.ui.LoginActivity;

public class SignLayout extends LinearLayout implements
        View.OnClickListener, BaseRequest.OnEventListener
{

    private Context         context;

    private OnSignInListener signInListener;

    private LinearLayout    signButton;
    private ImageView       signIcon;
    private TextView        signName;
    private TextView        signNum;
    private TextView        pointBadge;
    private TGetSignResult  signResultRequest;
    private TGetSignIn      signInRequest;
    /**
     * Points from the last reply that reported not yet signed; passed to the listener after
     * sign-in, or 0 if no such reply came.
     */
    private int             points;

    public SignLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    public SignLayout(Context context)
    {
        super(context);

        init(context);
    }

    void init(Context context)
    {
        // In the layout editor nothing is inflated, so the view fields stay null.
        if (!isInEditMode())
        {
            this.context = context;
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.sign_layout, null, false);
            addView(layout);
            bindViews(layout);
            refreshSignState();
        }
    }

    private void bindViews(View view)
    {
        signButton = (LinearLayout) view.findViewById(R.id.sign_ll);
        signButton.setOnClickListener(this);
        signIcon = (ImageView) view.findViewById(R.id.sign_icon);
        signName = (TextView) view.findViewById(R.id.sign_name);
        signNum = (TextView) view.findViewById(R.id.sign_num);
        pointBadge = (TextView) view.findViewById(R.id.icon_point);
    }

    private void getSignResult()
    {
        signResultRequest = new TGetSignResult();
        signResultRequest.setOnEventListener(this);
        signResultRequest.execute();
        // The button stays clickable while the state request is pending, and onMessage disables it
        // if the user has already signed in.
        signButton.setClickable(true);
    }

    public void refreshSignState()
    {
        if (ApplicationImpl.isLoggedIn())
        {
            getSignResult();
        }
        else if (!ApplicationImpl.isLoggedIn())
        {
            resetSignView();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.sign_ll:
            if (!ApplicationImpl.isLoggedIn())
            {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            else
            {
                // sign icon change
                signIcon.clearAnimation();
                signIcon.setImageDrawable(null);
                signIcon.setImageResource(R.drawable.sign_animation);
                final AnimationDrawable signAnima = ((AnimationDrawable) signIcon
                        .getDrawable());
                if (signAnima != null)
                {
                    signAnima.start();
                }
                // signing in
                signInRequest = new TGetSignIn();
                signInRequest.setOnEventListener(this);
                signInRequest.execute();
                // Disabled until the reply arrives, so repeated taps cannot send a second sign-in.
                signButton.setClickable(false);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Used for logged-out, failed or empty replies. The second text differs between logged-in and
     * logged-out users.
     */
    private void resetSignView()
    {
        if (!isInEditMode())
        {
            signIcon.clearAnimation();
            signName.setText("签到赚京豆");
            if (ApplicationImpl.isLoggedIn())
            {
                signNum.setText("猜今天有几个？");
            }
            else
            {
                signNum.setText("点击签到");
            }
            signIcon.setImageResource(R.drawable.sign_0);
            signButton.setClickable(true);
        }
    }

    @Override
    public void onMessage(Message msg)
    {
        ISignResult result = null;
        if (context != null)
        {
            if (msg.arg1 == 0)
            {
                
                // The request type in the reply picks which stored request's data is read.
                if (msg.obj instanceof TGetSignResult
                        && signResultRequest != null)
                {
                    result = signResultRequest.mData;
                }
                else if (msg.obj instanceof TGetSignIn
                        && signInRequest != null)
                {
                    result = signInRequest.mData;
                }

                if (result != null && result.result != null
                        && result.result.data != null)
                {
                    // A signStatus of 0 means not yet signed today, so the button stays enabled
                    // and the points are stored for a later sign-in.
                    if (result.result.data.signStatus == 0)
                    {
                        signIcon.clearAnimation();
                        signName.setText("签到赚京豆");
                        signNum.setText("猜今天有几个？");
                        signIcon.setImageResource(R.drawable.sign_0);
                        signButton.setClickable(true);
                        points = result.result.data.points;

                    }
                    else
                    {
                        signName.setText("已签到" + result.result.data.signDay
                                + "天");
                        signNum.setText("明天继续哦");
                        // Leaves a running sign-in animation in place rather than replacing it
                        // with the static signed icon.
                        if(!(signIcon.getDrawable() instanceof AnimationDrawable)){
                            signIcon.setImageResource(R.drawable.sign_9);
                        }
                        
                        signButton.setClickable(false);
                        // Only a sign-in reply notifies the listener. A state reply that finds the
                        // user already signed in updates the view silently.
                        if (msg.obj instanceof TGetSignIn && signInListener != null)
                        {
                            signInListener.onSignedIn(points, result.result.data.tips);
                        }
                    }
                }
                else
                {
                    resetSignView();
                }

            }
            else
            {
                resetSignView();
            }
        }
        // Runs whether or not the reply was handled, detaching this view from the finished
        // request.
        if (msg.obj != null)
        {
            ((TBaseProtocol) msg.obj).setOnEventListener(null);
            msg.obj = null;
        }
    }

    public void setOnSignInListener(OnSignInListener listener)
    {
        this.signInListener = listener;
    }

    public interface OnSignInListener
    {
        public void onSignedIn(int points, String tips);
    }

}
