/*
 * Shows a list of recommended apps fetched by a TGetRecommendAppListInfo request, and offers to
 * open an app's download link when its row is tapped. onCreate wires ResponseHandler to the
 * request, runs it and shows a progress dialog whose dismiss listener closes the page. The handler
 * either appends the returned items to the apps list that AppListAdapter displays, or replaces the
 * list with a CustomErrorView. Tapping the error view empties the list and runs the request again.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.ConfirmDialog;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetReommendAppListInfoResult;
import jd.cdyjy.mommywant.http.protocal.TGetRecommendAppListInfo;
import jd.cdyjy.mommywant.ui.adapter.AppListAdapter;
import jd.cdyjy.mommywant.util.Logger;

/**
 * 推荐应用列表页面
 */
public class RecommendAppActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView appListView;
    private AppListAdapter appAdapter;

    /**
     * The same list object is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged is how rows appear; it only ever holds AppItem objects, which
     * onItemClick relies on when it casts.
     */
    ArrayList<Object> apps = new ArrayList<Object>();

    /**
     * One request object serves both the first load and every retry from the error view.
     */
    TGetRecommendAppListInfo appListRequest = new TGetRecommendAppListInfo();

    // 请求响应处理
    private ResponseHandler responseHandler = new ResponseHandler();

    // 出错时显示的View
    private CustomErrorView errorView = null;

    // 加载框关闭时退出页面
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        initActionBar();
        initViews();
        // The listener is set before execute so the response reaches ResponseHandler.
        appListRequest.setOnEventListener(responseHandler);
        appListRequest.execute(true);
        // The dialog is given dismissListener, so dismissing the loading dialog ends the page.
        showProgressDialog(dismissListener);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        View header = getHeader();
        ImageView backButton = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_left);
        backButton.setImageResource(R.drawable.back);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) header.findViewById(R.id.layout_mumbaby_page_header_center);
        // The title also routes to onClick, but the switch there has no case for it, so tapping it
        // does nothing.
        titleView.setOnClickListener(this);
        titleView.setText("应用推荐");
    }


    private void initViews() {
        appListView = (ListView) findViewById(R.id.activity_recommend_app_listview);
        appAdapter = new AppListAdapter(this);
        appAdapter.setData(apps);
        appListView.setAdapter(appAdapter);
        appListView.setOnItemClickListener(this);
        errorView = (CustomErrorView) findViewById(R.id.activity_recommend_app_listview_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the retry because the handler appends to apps and does not
                // replace it.
                apps.clear();
                appAdapter.notifyDataSetChanged();
                // Unlike onCreate, the retry calls execute() without the true argument and shows
                // no progress dialog.
                appListRequest.execute();
                errorView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_mumbaby_page_header_left: {
                onBackPressed();
            }
            break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into apps, the same list the adapter shows.
        IGetReommendAppListInfoResult.Result.AppItem item = (IGetReommendAppListInfoResult.Result.AppItem) apps.get(position);
        String appName = item.name;
        final String url = item.downloadUrl;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle("应用下载").setMessage("是否下载" + appName).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the download URL through whatever app handles ACTION_VIEW for it; a
                // confirmation is required first.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Detaches the handler from the request so a late response is not delivered to it after
        // the page is gone.
        if (responseHandler != null) {
            responseHandler = null;
            appListRequest.setOnEventListener(null);
        }
        super.onDestroy();
    }

    private class ResponseHandler implements BaseRequest.OnEventListener {

        /**
         * @param msg
         */
        @Override
        public void onMessage(Message msg) {
            // The progress dialog is closed first, whatever the outcome.
            dismissProgressDialog();
            // for check param
            if (msg.what == 1 && msg.arg1 == 0) {
                // get datas
                IGetReommendAppListInfoResult data = appListRequest.mData;
                if (data != null) {
                    if (data.result != null) {
                        // A total of zero or a missing item list shows error type -5 instead of an
                        // empty list.
                        if (data.result.itemTotal == 0 || data.result.appItems == null) {
                            errorView.setErrorType(-5);
                            errorView.setVisibility(View.VISIBLE);
                            appListView.setVisibility(View.GONE);
                        } else {
                            errorView.setVisibility(View.GONE);
                            appListView.setVisibility(View.VISIBLE);
                            // 获取应用列表
                            apps.addAll(data.result.appItems);
                            appAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Logger.log("IGetReommendAppListInfoResult.result 返回数据为空");
                        // A missing result body and a missing response both show error type -1.
                        errorView.setErrorType(-1);
                        errorView.setVisibility(View.VISIBLE);
                        appListView.setVisibility(View.GONE);
                    }
                } else {
                    Logger.log("IGetReommendAppListInfoResult 返回数据为空");
                    errorView.setErrorType(-1);
                    errorView.setVisibility(View.VISIBLE);
                    appListView.setVisibility(View.GONE);
                }
            } else {
                // Any response that is not what 1 with arg1 0 counts as a failed request and shows
                // error type -3.
                errorView.setErrorType(-3);
                errorView.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.GONE);
            }
        }
    }

}
