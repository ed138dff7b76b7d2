/*
 * Lists one category's wish products in a single-choice ListView and records the tapped one as the
 * selected wish product. setCategoryId must come before getProductInfo, which starts the request;
 * the request answers through onMessage, which dismisses the activity's progress dialog and, on
 * success, replaces both the product list and the adapter's text rows. Products and rows are
 * filled together in the same order, which onItemClick relies on to map a tapped row to its
 * product.
 */
package jd.cdyjy.mommywant.ui.layout;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jd.cdyjy.mommywant.http.BaseRequest;
import jd.cdyjy.mommywant.http.entities.IGetWishProductListResult;
import jd.cdyjy.mommywant.http.protocal.TGetWishProductListInfo;
import jd.cdyjy.mommywant.ui.MumBabyProductActivity;
import jd.cdyjy.mommywant.ui.adapter.WishUtils;
import jd.cdyjy.mommywant.utils.ImageLoader;

/**
 * One category page of the wish product picker: lists the category's products (name and price);
 * tapping one makes it the wish product and shows its icon on the screen.
 */
public class CategoryProductLayout extends ListView implements BaseRequest.OnEventListener, AdapterView.OnItemClickListener {

    private final MumBabyProductActivity activity;
    private final TGetWishProductListInfo request = new TGetWishProductListInfo();
    private final ArrayList<IGetWishProductListResult.Result.ProductItem> products = new ArrayList<IGetWishProductListResult.Result.ProductItem>();
    private final ArrayAdapter<String> adapter;
    private int categoryId;

    public CategoryProductLayout(MumBabyProductActivity activity) {
        super(activity);
        this.activity = activity;
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
        request.setOnEventListener(this);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Loads the first page of the category's products.
     */
    public void getProductInfo() {
        request.setRequestParams(categoryId, 1, 20);
        request.execute();
    }

    @Override
    public void onMessage(Message msg) {
        // The dialog is dismissed whatever the result.
        activity.dismissProgressDialog();
        IGetWishProductListResult data = request.mData;
        // Success needs what 1, arg1 0, data with code 0 and a non-null product list; any other
        // result leaves the current rows as they are.
        if (msg.what == 1 && msg.arg1 == 0 && data != null && data.code == 0 && data.result != null
                && data.result.productItem != null) {
            products.clear();
            products.addAll(data.result.productItem);
            adapter.clear();
            for (IGetWishProductListResult.Result.ProductItem item : products) {
                // Row text is the name, two spaces, then the price after a yuan sign.
                adapter.add(item.name + "  ¥" + item.jdPrice);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row position indexes products directly, since both were filled in one loop.
        IGetWishProductListResult.Result.ProductItem item = products.get(position);
        WishUtils.setSelectedProduct(item);
        // Shows the product's icon in the view the activity hands back.
        ImageLoader.load(activity.getIcon(), item.icon);
    }
}
