/*
 * Lists product categories fetched from the server as tabbed pages, one CategoryProductLayout per
 * category, and sends on the product the user picks. onCreate starts the category request under a
 * progress dialog. CategoryListListener fills the categoryNames and pageViews lists that
 * ProductPagerAdapter was built from, and loads the first page's products; each later page loads
 * its own when selected. The confirm button reads the selected product from WishUtils and either
 * returns it to a calling activity or submits it, with SubmitListener handling the reply.
 * onDestroy detaches both listeners and clears the WishUtils selection.
 */
package jd.cdyjy.mommywant.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CustomErrorView;
import jd.cdyjy.mommywant.util.Logger;
import jd.cdyjy.mommywant.http.ResponseHandler;
import jd.cdyjy.mommywant.http.entities.IGetWishCategoryListResult;
import jd.cdyjy.mommywant.http.entities.IGetWishProductListResult;
import jd.cdyjy.mommywant.http.entities.IWishSubmitResult;
import jd.cdyjy.mommywant.http.protocal.TGetWishCategoryListInfo;
import jd.cdyjy.mommywant.http.protocal.TWishSubmitInfo;
import jd.cdyjy.mommywant.ui.adapter.ProductPagerAdapter;
import jd.cdyjy.mommywant.ui.adapter.WishUtils;
import jd.cdyjy.mommywant.ui.layout.CategoryProductLayout;

/**
 * <p/>
 * 宝贝品类顾问界面
 */
public class MumBabyProductActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private ViewPager viewPager;
    /**
     * Handed to ProductPagerAdapter in initViews; the category callback appends to it and then
     * calls notifyDataSetChanged, so its index i is pager position i.
     */
    private ArrayList<View> pageViews;
    private PagerTabStrip tabStrip;
    private ProductPagerAdapter pagerAdapter;
    /**
     * Filled in step with pageViews, one title per page, so the two lists always have the same
     * length and order.
     */
    private ArrayList<String> categoryNames;

    /**
     * Its listener is attached in onCreate and its reply is read from mData inside
     * CategoryListListener.
     */
    TGetWishCategoryListInfo categoryListRequest = new TGetWishCategoryListInfo();
    ;
    CategoryListListener categoryListListener = new CategoryListListener();


    private ImageView icon;

    public com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();


    private TextView confirmButton;

    /**
     * Sent from onClick only when the activity was not opened for a result; the reply goes to
     * SubmitListener.
     */
    private TWishSubmitInfo submitRequest = new TWishSubmitInfo();
    ;
    private SubmitListener submitListener = new SubmitListener();

    /**
     * Shown in place of the pager when the category request fails; tapping it repeats the request.
     */
    private CustomErrorView errorView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mumbaby_product);
        initActionBar();
        initViews();
        // Both listeners are attached before the first execute so the category reply has a
        // handler.
        submitRequest.setOnEventListener(submitListener);
        categoryListRequest.setOnEventListener(categoryListListener);
        /**
         * 请求分类数据 。 数据返回后默认取第一个分类ID请求商品列表数据。
         */
        categoryListRequest.execute(true);
        // Dismissed at the start of CategoryListListener.onResult, whatever the outcome.
        showProgressDialog(dismissListener);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        View header = getHeader();
        // Both header buttons route to this activity's onClick: left goes back, right opens
        // CategoryActivity.
        header.findViewById(R.id.layout_mumbaby_page_header_left).setOnClickListener(this);
        ImageView rightImageView = (ImageView) header.findViewById(R.id.layout_mumbaby_page_header_right);
        rightImageView.setOnClickListener(this);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.menu);
        ((TextView) header.findViewById(R.id.layout_mumbaby_page_header_center)).setText(getString(R.string.title_recommand_product));
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.activity_mumbaby_product_viewpager);

        tabStrip = (PagerTabStrip) findViewById(R.id.activity_mumbaby_product_viewpager_tab);
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.bg_red_normol_color));
        tabStrip.setDrawFullUnderline(false);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.app_tab_bg));
        tabStrip.setTextSpacing(50);
        tabStrip.setPadding(30, 0, 30, 0);
        // The lists are created before the adapter so the adapter and the category callback share
        // the same instances.
        pageViews = new ArrayList<View>();
        categoryNames = new ArrayList<String>();

        pagerAdapter = new ProductPagerAdapter(pageViews, categoryNames);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps one page on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(1);

        icon = (ImageView) findViewById(R.id.activity_mumbaby_product_icon);
        confirmButton = (TextView) findViewById(R.id.activity_mumbaby_product_confirm);
        confirmButton.setOnClickListener(this);

        errorView = (CustomErrorView) findViewById(R.id.activity_topic_error);
        // Retry path: the same request and dialog as in onCreate, so a later success fills the
        // lists as on first load.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击错误页重新请求分类数据
                categoryListRequest.execute(true);
                showProgressDialog(dismissListener);
            }
        });
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Asks the newly selected category page to request its products; this is how every page except
     * the first gets loaded.
     */
    @Override
    public void onPageSelected(int arg0) {

        ((CategoryProductLayout) pageViews.get(arg0)).getProductInfo();
        setCurrentPage(arg0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing is sent or returned while WishUtils has no selected product.
            case R.id.activity_mumbaby_product_confirm:
                IGetWishProductListResult.Result.ProductItem wishProduct = WishUtils.getSelectedProduct();
                // getCallingActivity is non-null only when this activity was started for a result,
                // which decides between returning the product and submitting it here.
                if (wishProduct != null && getCallingActivity() != null) {
                    // Opened for a result (PublishWishActivity sends the wish with its text): the
                    // product goes back under the names the caller reads.
                    setResult(5, new Intent().putExtra("skuIds", wishProduct.id).putExtra("imageUrl", wishProduct.icon));
                    onBackPressed();
                } else if (wishProduct != null) {
                    String skuId = wishProduct.id;
                    // The first parameter is sent empty and only the product id is submitted; the
                    // outcome is handled in SubmitListener.onResult.
                    submitRequest.setParams("", skuId);
                    submitRequest.execute();
                }
                break;

            case R.id.layout_mumbaby_page_header_left:
                onBackPressed();
                break;
            case R.id.layout_mumbaby_page_header_right:
                Intent intent = new Intent();
                intent.setClass(this, CategoryActivity.class);
                // Request code 5; whatever CategoryActivity returns is passed on by
                // onActivityResult.
                startActivityForResult(intent, 5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-null data is forwarded to this activity's own caller with result code 5,
        // whatever the request or result code, and the activity then closes.
        if (data != null) {
            setResult(5, data);
            onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared image loader while the screen is not visible.
        imageLoader.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next opening of a product list starts with nothing
        // picked.
        WishUtils.setSelectedProductId(null);
        if (categoryListListener != null) {
            // Detaching the listener keeps a reply that arrives after destruction from touching
            // this activity's views.
            categoryListRequest.setOnEventListener(null);
            categoryListListener = null;
        }

        if (submitListener != null) {
            submitRequest.setOnEventListener(null);
            submitListener = null;
        }
    }

    /**
     * 商品分类数据回调
     *
     *
     */
    class CategoryListListener implements ResponseHandler.Callback {

        private CategoryListListener() {
        }

        /**
         * Success needs message what 1 with arg1 0, a body with code 0, and a result whose
         * resultCode string parses to 0. Any other outcome shows the error view and hides the
         * pager.
         */
        @Override
        public void onResult(Message m) {
            dismissProgressDialog();
            errorView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
            if (m.what == 1 && m.arg1 == 0) {
                IGetWishCategoryListResult categoryListResult = categoryListRequest.mData;
                if (categoryListResult != null && categoryListResult.code == 0 && categoryListResult.result != null) {
                    int resultCode = Integer.valueOf(categoryListResult.result.resultCode);
                    if (resultCode == 0) {
                        ArrayList<IGetWishCategoryListResult.Result.CategoryInfo> listItems = categoryListResult.result.categoryInfo;
                        if (listItems != null && listItems.size() != 0) {
                            // Name and page are appended together, so category k has title k and
                            // page k.
                            for (IGetWishCategoryListResult.Result.CategoryInfo categoryInfo : listItems) {
                                categoryNames.add(categoryInfo.categoryText);
                                CategoryProductLayout categoryPage = new CategoryProductLayout(MumBabyProductActivity.this);
                                categoryPage.setCategoryId(categoryInfo.categoryId);

                                // Only the first category's page requests its products here; the
                                // others wait for onPageSelected.
                                if (listItems.get(0).equals(categoryInfo)) {
                                    categoryPage.getProductInfo();
                                    showProgressDialog();
                                }
                                pageViews.add(categoryPage);
                                // Notified after each addition, so the pager sees every page as it
                                // is appended.
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // -5 marks a successful reply with no categories; -1 marks a bad
                            // result code or a missing body.
                            errorView.setErrorType(-5);
                            errorView.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                        }
                    } else {
                        errorView.setErrorType(-1);
                        errorView.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                    }
                } else {
                    errorView.setErrorType(-1);
                    errorView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                }
            } else {
                // Transport failures pass arg1 straight through as the error type shown.
                errorView.setErrorType(m.arg1);
                errorView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
        }

    }
    /**
     * 心意发布回调
     *
     *
     */
    private class SubmitListener implements ResponseHandler.Callback {

        /**
         * Only a full success (what 1, arg1 0, code 0 and resultCode 0) returns result 5 with
         * success=true, clears the selection and closes. Other server outcomes are logged, with a
         * toast only when resultCode is non-zero. Network codes -1, -2 and -3 each show a toast;
         * other messages are ignored.
         */
        @Override
        public void onResult(Message m) {
            // 请求返回成功
            if (m.what == 1 && m.arg1 == 0) {
                IWishSubmitResult result = submitRequest.mData;
                if (result != null) {
                    if (result.code == 0) {
                        if (result.result != null) {
                            int resultCode = Integer.valueOf(result.result.resultCode);
                            if (resultCode == 0) {
                                Toast.makeText(MumBabyProductActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                setResult(5, intent);
                                WishUtils.setSelectedProductId(null);
                                onBackPressed();
                            } else {
                                Toast.makeText(MumBabyProductActivity.this, "心愿发布失败", Toast.LENGTH_SHORT).show();
                                Logger.log("IWishSubmitResult 请求失败");
                            }
                        } else {
                            Logger.log("IWishSubmitResult result为空");
                        }

                    } else {
                        // These server codes are only logged; the user sees no message for them.
                        switch (result.code) {
                            case -1:
                                Logger.log("TWishSubmitInfo 系统异常…");
                                break;
                            case 1:
                                Logger.log("TWishSubmitInfo 参数错误");
                                break;
                            case 2:
                                Logger.log("TWishSubmitInfo 方法不存在");
                                break;
                            case 3:
                                Logger.log("TWishSubmitInfo 用户未登录");
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    Logger.log("IWishSubmitResult 返回数据为空");
                }
            } else if (m.what == 1 && m.arg1 == -1) {
                Toast.makeText(MumBabyProductActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 网络连接失败");
            } else if (m.what == 1 && m.arg1 == -2) {
                Toast.makeText(MumBabyProductActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 网络连接超时");
            } else if (m.what == 1 && m.arg1 == -3) {
                Toast.makeText(MumBabyProductActivity.this, "未发现网络", Toast.LENGTH_SHORT).show();
                Logger.log("IWishSubmitResult 未发现网络");
            }

        }
    }

    /**
     * Passed to showProgressDialog; its empty body means dismissing the dialog triggers nothing
     * further.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };
}
