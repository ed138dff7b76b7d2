/*
 * Lets the user choose a product's colour, size and spec, shows the matching SKU's price, image
 * and stock, and adds the chosen quantity to the cart. onCreate reads the SKU data from the
 * launching intent, counts the dimensions, and builds one flat list of header and option rows for
 * the RecyclerView, then requests stock. Picking an option resets that dimension's flags and marks
 * the new choice. Once every header has a choice, the selection is looked up in allSkuAttr and
 * refreshSku broadcasts the new SKU and reloads price and stock. Those two responses share
 * priceLoadCount, and the cart button only turns on when it reaches 2. Adding to the cart requires
 * a login, which goes through LoginActivity and onActivityResult when the login token is empty.
 */
package jd.cdyjy.mommywant.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.jd.kepler.nativelib.auth.login.KeplerApiManager;
import com.jd.kepler.nativelib.auth.login.OnCartResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CountControlLayout;
import jd.cdyjy.mommywant.http.ErrorListener;
import jd.cdyjy.mommywant.http.HttpTask;
import jd.cdyjy.mommywant.http.RequestManager;
import jd.cdyjy.mommywant.http.ResponseListener;
import jd.cdyjy.mommywant.http.config.CommonPostRequest;
import jd.cdyjy.mommywant.http.entity.IGetJdPrice;
import jd.cdyjy.mommywant.http.entity.product_detail.EntityProductDetailBaseInfo;
import jd.cdyjy.mommywant.http.request.PriceRequest;
import jd.cdyjy.mommywant.http.request.StockStateRequest;
import jd.cdyjy.mommywant.ui.LoginActivity;
import jd.cdyjy.mommywant.ui.adapter.ProductSelDimensionsRvAdaper;
import jd.cdyjy.mommywant.ui.base.BaseActivity;
import jd.cdyjy.mommywant.ui.fragment.dialog.UpdateDialogHelper;
import jd.cdyjy.mommywant.ui.view.log.LogReporter;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.ToastUtil;
import jd.cdyjy.mommywant.util.ViewUtil;
import jd.wjlogin_sdk.common.WJLoginHelper;

public class ProductSelDimensionsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Rows shown by the adapter, in order: each present dimension contributes one header row
     * (count 0) followed by its option rows (count 1 for colour, 2 for size, 3 for spec). An
     * option row holds up to three options in name/value/label, and enabled/visible/selected flag
     * which of those three slots is chosen.
     */
    private ArrayList<AuthState> items;
    private EntityProductDetailBaseInfo.SkuInfo skuInfo;
    /**
     * Attributes of every SKU, keyed by SKU id. findSkuBySelection reads keys "23", "25" and "52"
     * as the colour, size and spec values and key "2" as the image path.
     */
    private HashMap<String, Map<String, Object>> allSkuAttr;

    /**
     * Option lists per dimension; a null or empty list means the dimension is not offered.
     */
    private EntityProductDetailBaseInfo.AttrMap attrMap;
    private ImageView productImage;
    private TextView priceText;

    private PriceRequest priceRequest;
    private String skuId;

    private String skuPrice;
    private String imagePath;

    /**
     * Number of non-empty lists among attrMap's COLOR, SIZE and SPEC. findSkuBySelection needs
     * this many attribute matches, plus the image entry, before it accepts a SKU.
     */
    private int dimensionCount = 0;
    /**
     * Number of header rows actually added. A header is only added when skuInfo also has a value
     * for that dimension, so this can be lower than dimensionCount. isAllSelected compares the
     * number of set flags against it.
     */
    private int headerCount = 0;
    // The add-to-cart button is enabled once both price and stock have loaded successfully
    private int priceLoadCount = 0;

    private RecyclerView recyclerView;
    private ProductSelDimensionsRvAdaper adapter;

    /**
     * Replaced in onCreate by the SEL_ADDRESS_ID extra and then sent as the area of every stock
     * and price request.
     */
    private String addressId = "";
    /**
     * Current choice per dimension. It is first taken from skuInfo while the rows are built, then
     * overwritten by clicks and matched against allSkuAttr.
     */
    private String selectedColor;
    private String selectedSize;
    private String selectedSpec;

    private CountControlLayout countControl;
    private TextView noGoodsText;
    /**
     * The STATE extra. Only "1" lets the cart button start enabled and lets stock responses change
     * it.
     */
    private String state;
    private Button addCartButton;
    private ImageView closeButton;

    /**
     * Supplies the login token that decides whether adding to the cart must first go through
     * LoginActivity.
     */
    private WJLoginHelper loginHelper;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_product_sel_dimensions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loginHelper = ApplicationImpl.getLoginHelper();
        productImage = (ImageView) findViewById(R.id.iv_image);

        productImage.setBackgroundResource(R.drawable.bg_product_dimensions_stroke_style_sel);
        priceText = (TextView) findViewById(R.id.tv_price);
        addCartButton = (Button) findViewById(R.id.btn_add_shopping_cart);
        addCartButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();

        countControl = (CountControlLayout) findViewById(R.id.ccl_count_control);
        // -1 means the caller passed no quantity, so the counter starts at 1. The counter is then
        // held between 1 and 200.
        int number = getIntent().getIntExtra("SKU_NUMBER",-1);
        if(number==-1)
        {
            countControl.setValue(1);
        }
        else
        {
            countControl.setValue(number);
        }
        countControl.setMinLimit(1);
        countControl.setMaxLimit(200);
        noGoodsText = (TextView) findViewById(R.id.tv_no_have_goods);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // A tap on the divActivity area is handled like the close button in onClick, returning the
        // quantity and finishing.
        ViewUtil.setClickListenerForIds(this, this, new int[]{R.id.divActivity});

        // Every extra is read from the bundle, so the launching intent must carry extras.
        addressId = (String) bundle.getSerializable("SEL_ADDRESS_ID");
        skuId = (String) bundle.getSerializable("SKU_ID");
        imagePath = (String) bundle.getSerializable("ImagePath");
        skuPrice = (String) bundle.getSerializable("SKU_PRICE");
        priceText.setText(skuPrice);

        state = (String) bundle.getSerializable("STATE");
        // Only a state of "1" enables the button before any response arrives. Any other value,
        // including a missing one, leaves it disabled.
        if("1".equals(state))
        {
            addCartButton.setEnabled(true);
        }
        else
        {
            addCartButton.setEnabled(false);
        }
        if (imagePath!=null) {
            // A relative "jfs" path gets the image host and a square size segment in front of it.
            // If 100 dp converts to 300 px, the prefix ends in "s300x300_". Full URLs are loaded
            // as they are.
            if (imagePath.startsWith("jfs")) {
                String sizeStr = String.valueOf(DeviceInfo.dpToPx(ProductSelDimensionsActivity.this, 100.0F));
                String builder = "http://img14.cdn.example/n1/s" + sizeStr + "x" + sizeStr
                        + "_";
                imagePath = builder + imagePath;
            }
            ImageLoadUtil.loadImage(getApplicationContext(), imagePath,productImage);
        }

        skuInfo = (EntityProductDetailBaseInfo.SkuInfo) bundle.getSerializable("SkuInfo");
        attrMap = (EntityProductDetailBaseInfo.AttrMap) bundle.getSerializable("AttrMap");
        allSkuAttr = (HashMap<String, Map<String, Object>>) bundle.getSerializable("AllSkuAttr");

        // Counted before initRecyclerView so findSkuBySelection knows how many matches a SKU
        // needs. For example, non-empty COLOR and SIZE with an empty SPEC give 2.
        if (attrMap != null)
        {
            if (attrMap.COLOR != null && attrMap.COLOR.size() > 0)
            {
                dimensionCount++;
            }
            if (attrMap.SIZE != null && attrMap.SIZE.size() > 0)
            {
                dimensionCount++;
            }
            if (attrMap.SPEC != null && attrMap.SPEC.size() > 0)
            {
                dimensionCount++;
            }
        }

        // Must exist before initRecyclerView, because the header and row builders append to it and
        // the adapter is given this same list.
        items = new ArrayList<AuthState>();
        initRecyclerView();
        // The first stock request uses only the SKU id. Later requests from loadSkuPrice append
        // the quantity.
        loadStock(skuId,addressId);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 and 0 removes the exit animation, so the sheet closes at once.
        overridePendingTransition(0, 0);
    }

    /**
     * Applies the result of a completed selection. An empty id means no SKU matches, so the cart
     * button is disabled and the no-goods label is shown.
     */
    private void refreshSku(String newSkuId)
    {
        if(TextUtils.isEmpty(newSkuId))
        {
            if(addCartButton.isEnabled())
                addCartButton.setEnabled(false);
            if(noGoodsText.getVisibility() != View.VISIBLE)
                noGoodsText.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        else
        {
            // Tells listeners in the same process which SKU and quantity are now chosen. The
            // quantity goes under the key "SKU_UNMBER", as spelled, not "SKU_NUMBER".
            Intent intent = new Intent();
            intent.setAction("UPDATE_PRODUCT_DETAIL");
            intent.putExtra("SKU_ID",newSkuId);
            intent.putExtra("SKU_UNMBER",countControl.getValue());
            LocalBroadcastManager.getInstance(ApplicationImpl.getAppContext()).sendBroadcast(intent);
            // Ids longer than one character trigger the price and stock reload. A one-character id
            // is handled like a missing SKU and disables the button.
            if (newSkuId.length()>1)
            {
                UpdateDialogHelper.showLoadingDialog(this);
                loadSkuPrice(newSkuId, countControl.getValue());
                if (imagePath!=null){
                    // imagePath was just set by findSkuBySelection from the SKU's "2" entry. This
                    // uses a different path segment from the one in onCreate but the same pixel
                    // size.
                    if (imagePath.startsWith("jfs")) {
                        String sizeStr = String.valueOf(DeviceInfo.dpToPx(ProductSelDimensionsActivity.this, 100.0F));
                        String builder = "http://img14.cdn.example/mb/s" + sizeStr + "x" + sizeStr
                                + "_";
                        imagePath = builder + imagePath;
                    }
                }
                ImageLoadUtil.loadImage(this, imagePath,productImage);

            }
            else
            {
                if(addCartButton.isEnabled())
                    addCartButton.setEnabled(false);
                if(noGoodsText.getVisibility() != View.VISIBLE)
                    noGoodsText.setVisibility(View.VISIBLE);
            }
            // Redraws the rows so the flags changed by the click handler show up.
            adapter.notifyDataSetChanged();
        }
    }

    // Each row holds up to three options of one dimension
    private void buildDimensionRows(ArrayList<String> dataSet, int tag)
    {
        // The loop moves three items per pass, by i++ plus i += 2. With 5 colours, rows start at
        // index 0 (items 0, 1, 2) and index 3 (items 3 and 4, no label).
        for (int i = 0; i < dataSet.size(); i++)
        {
            // The first slot is flagged through enabled when it equals the SKU's current value,
            // and that value becomes the pre-selected choice. Tag 1, 2 or 3 picks whether colour,
            // size or spec is compared.
            AuthState authState = new AuthState();
            authState.name = dataSet.get(i);
            authState.count = tag;
            switch (tag) {
                case 1:
                    if (skuInfo != null && skuInfo.COLOR != null && skuInfo.COLOR.equals(dataSet.get(i)))
                    {
                        authState.enabled = true;
                        selectedColor = skuInfo.COLOR;
                    }
                    else
                    {
                        authState.enabled = false;
                    }
                    break;
                case 2:
                    if (skuInfo != null && skuInfo.SIZE != null && skuInfo.SIZE.equals(dataSet.get(i)))
                    {
                        authState.enabled = true;
                        selectedSize = skuInfo.SIZE;
                    }
                    else
                    {
                        authState.enabled = false;
                    }
                    break;
                case 3:
                    if (skuInfo != null && skuInfo.SPEC != null && skuInfo.SPEC.equals(dataSet.get(i)))
                    {
                        authState.enabled = true;
                        selectedSpec = skuInfo.SPEC;
                    }
                    else
                    {
                        authState.enabled = false;
                    }
                    break;
                default:
                    break;
            }

            // The second slot exists only if the list has another item. Its match is flagged
            // through visible.
            if (i + 1 < dataSet.size())
            {
                authState.value = dataSet.get(i + 1);
                authState.count = tag;
                switch (tag) {
                    case 1:
                        if (skuInfo != null && skuInfo.COLOR != null && skuInfo.COLOR.equals(dataSet.get(i + 1)))
                        {
                            authState.visible = true;
                            selectedColor = skuInfo.COLOR;
                        }
                        else
                        {
                            authState.visible = false;
                        }
                        break;
                    case 2:
                        if (skuInfo != null && skuInfo.SIZE != null && skuInfo.SIZE.equals(dataSet.get(i + 1)))
                        {
                            authState.visible = true;
                            selectedSize = skuInfo.SIZE;
                        }
                        else
                        {
                            authState.visible = false;
                        }
                        break;
                    case 3:
                        if (skuInfo != null && skuInfo.SPEC != null && skuInfo.SPEC.equals(dataSet.get(i + 1)))
                        {
                            authState.visible = true;
                            selectedSpec = skuInfo.SPEC;
                        }
                        else
                        {
                            authState.visible = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            // The third slot uses label, and its match is flagged through selected.
            if (i + 2 < dataSet.size())
            {
                authState.label = dataSet.get(i + 2);
                authState.count = tag;
                switch (tag) {
                    case 1:
                        if (skuInfo != null && skuInfo.COLOR != null && skuInfo.COLOR.equals(dataSet.get(i + 2)))
                        {
                            authState.selected = true;
                            selectedColor = skuInfo.COLOR;
                        }
                        else
                        {
                            authState.selected = false;
                        }
                        break;
                    case 2:
                        if (skuInfo != null && skuInfo.SIZE != null && skuInfo.SIZE.equals(dataSet.get(i + 2)))
                        {
                            authState.selected = true;
                            selectedSize = skuInfo.SIZE;
                        }
                        else
                        {
                            authState.selected = false;
                        }
                        break;
                    case 3:
                        if (skuInfo != null && skuInfo.SPEC != null && skuInfo.SPEC.equals(dataSet.get(i + 2)))
                        {
                            authState.selected = true;
                            selectedSpec = skuInfo.SPEC;
                        }
                        else
                        {
                            authState.selected = false;
                        }
                        break;
                    default:
                        break;
                }
            }
            items.add(authState);
            i += 2;
        }
    }

    /**
     * Adds the colour header and its option rows. It needs both the current SKU's colour and a
     * non-empty colour list.
     */
    private void initToolbar()
    {
        if (skuInfo != null && skuInfo.COLOR != null
                && attrMap != null && attrMap.COLOR != null && attrMap.COLOR.size() > 0)
        {
            AuthState authState = new AuthState();
            authState.count = 0;
            authState.name = "选择颜色";
            headerCount++;
            items.add(authState);
            buildDimensionRows(attrMap.COLOR, 1);
        }
    }

    /**
     * Adds the size header and its option rows under the same two conditions, using size.
     */
    private void initStateView()
    {
        if (skuInfo != null && skuInfo.SIZE != null
                && attrMap != null && attrMap.SIZE != null && attrMap.SIZE.size() > 0)
        {
            AuthState authState = new AuthState();
            authState.count = 0;
            authState.name = "选择尺寸";
            headerCount++;
            items.add(authState);
            buildDimensionRows(attrMap.SIZE, 2);
        }
    }

    /**
     * Adds the spec header, titled with attrMap.SPEC_NAME, and its option rows under the same
     * conditions, using spec.
     */
    private void initWindow()
    {
        if (skuInfo != null && skuInfo.SPEC != null
                && attrMap != null && attrMap.SPEC != null && attrMap.SPEC.size() > 0)
        {
            AuthState authState = new AuthState();
            authState.count = 0;
            authState.name = attrMap.SPEC_NAME;
            headerCount++;
            items.add(authState);
            buildDimensionRows(attrMap.SPEC, 3);
        }
    }

    /**
     * Counts every set flag across all rows, headers included, and compares the total with
     * headerCount. With colour and size headers, one flag in each dimension gives 2 == 2, and the
     * selection is treated as complete.
     */
    private boolean isAllSelected()
    {
        int count = 0;
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).enabled)
            {
                count++;
            }
            if (items.get(i).visible)
            {
                count++;
            }
            if (items.get(i).selected)
            {
                count++;
            }
        }
        return count == headerCount;
    }

    private void initRecyclerView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rv_conent_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The call order fixes the row order on screen: colour, then size, then spec.
        initToolbar();
        initStateView();
        initWindow();

        adapter = new ProductSelDimensionsRvAdaper(this, items, new ProductSelDimensionsRvAdaper.DimensionClickListener()
		{
			@Override
			public void onDimensionClick(View view, int position, int countSelection)
			{
                // Any new pick invalidates the current SKU, so the button stays off until the new
                // price and stock both succeed.
                ProductSelDimensionsActivity.this.addCartButton.setEnabled(false);
                AuthState mData = items.get(position);

                // Clears every flag of the tapped row's dimension so that only one option per
                // dimension can be marked. A header row has count 0 and changes nothing.
                switch (mData.count) {
                    case 1:
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).count == 1) {
                                items.get(i).enabled = false;
                                items.get(i).visible = false;
                                items.get(i).selected = false;
                            }
                        }
                        break;
                    case 2:
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j).count == 2) {
                                items.get(j).enabled = false;
                                items.get(j).visible = false;
                                items.get(j).selected = false;
                            }
                        }
                        break;
                    case 3:
                        for (int x = 0; x < items.size(); x++) {
                            if (items.get(x).count == 3) {
                                items.get(x).enabled = false;
                                items.get(x).visible = false;
                                items.get(x).selected = false;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Marks the tapped slot and records its text as the choice for that dimension.
                switch (items.get(position).count) {
                    case 1:
                        switch (countSelection) {
                            case 1:
                                items.get(position).enabled = true;
                                selectedColor = items.get(position).name;
                                break;
                            case 2:
                                items.get(position).visible = true;
                                selectedColor = items.get(position).value;
                                break;
                            case 3:
                                items.get(position).selected = true;
                                selectedColor = items.get(position).label;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (countSelection) {
                            case 1:
                                items.get(position).enabled = true;
                                selectedSize = items.get(position).name;
                                break;
                            case 2:
                                items.get(position).visible = true;
                                selectedSize = items.get(position).value;
                                break;
                            case 3:
                                items.get(position).selected = true;
                                selectedSize = items.get(position).label;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch (countSelection) {
                            case 1:
                                items.get(position).enabled = true;
                                selectedSpec = items.get(position).name;
                                break;
                            case 2:
                                items.get(position).visible = true;
                                selectedSpec = items.get(position).value;
                                break;
                            case 3:
                                items.get(position).selected = true;
                                selectedSpec = items.get(position).label;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // Until every header has a choice, the rows are only redrawn and no SKU is looked
                // up.
                if (!isAllSelected()) {
                    adapter.notifyDataSetChanged();
                } else {
                    skuId = findSkuBySelection();

                    // No SKU matches this combination: clear the other dimensions
                    if (TextUtils.isEmpty(skuId)) {
                        // Keeps only the option just tapped and clears the other two dimensions,
                        // so the user picks again from there. An empty id still goes to
                        // refreshSku, which shows the no-goods state.
                        switch (mData.count) {
                            case 1:
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).count == 2) {
                                        items.get(i).enabled = false;
                                        items.get(i).visible = false;
                                        items.get(i).selected = false;
                                    }
                                }
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).count == 3) {
                                        items.get(j).enabled = false;
                                        items.get(j).visible = false;
                                        items.get(j).selected = false;
                                    }
                                }
                                break;
                            case 2:
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).count == 1) {
                                        items.get(i).enabled = false;
                                        items.get(i).visible = false;
                                        items.get(i).selected = false;
                                    }
                                }
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).count == 3) {
                                        items.get(j).enabled = false;
                                        items.get(j).visible = false;
                                        items.get(j).selected = false;
                                    }
                                }
                                break;
                            case 3:
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).count == 1) {
                                        items.get(i).enabled = false;
                                        items.get(i).visible = false;
                                        items.get(i).selected = false;
                                    }
                                }
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).count == 2) {
                                        items.get(j).enabled = false;
                                        items.get(j).visible = false;
                                        items.get(j).selected = false;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    refreshSku(skuId);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    // Finds the SKU whose attributes match every selected dimension; key "2" holds the SKU image
    private String findSkuBySelection()
    {
        // Returns the first SKU whose map reaches dimensionCount + 1 hits. Each selected dimension
        // value that equals its key's value is one hit, and the "2" image entry is one more. With
        // colour and size offered, a SKU needs "23" and "25" to match plus its "2" entry, 3 hits
        // in all. If no SKU reaches that count, the method returns "".
        for (String skuKey : allSkuAttr.keySet())
        {
            int count = 0;
            String imageUrl = "";

            Map<String, Object> attr = allSkuAttr.get(skuKey);
            for (Map.Entry<String, Object> entry : attr.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue().toString();

                // The hit count is checked after each entry, so the SKU is returned as soon as the
                // last needed entry is seen.
                if (key.equals("23") && selectedColor != null && selectedColor.equals(value))
                {
                    count++;
                    if (count == (dimensionCount+1))
                    {
                        // imagePath is replaced by the matched SKU's image, and refreshSku then
                        // loads it.
                        imagePath = imageUrl;
                        return skuKey;
                    }
                }
                else if (key.equals("25") && selectedSize != null && selectedSize.equals(value))
                {
                    count++;
                    if (count == (dimensionCount+1))
                    {
                        imagePath = imageUrl;
                        return skuKey;
                    }
                }
                else if (key.equals("52") && selectedSpec != null && selectedSpec.equals(value))
                {
                    count++;
                    if (count == (dimensionCount+1))
                    {
                        imagePath = imageUrl;
                        return skuKey;
                    }
                }
                else if (key.equals("2"))
                {
                    count++;
                    // The image entry counts as a hit whether or not anything else matches, and it
                    // also keeps the URL in case this SKU is returned later in the loop.
                    imageUrl = value;
                    if (count == (dimensionCount+1))
                    {
                        imagePath = imageUrl;
                        return skuKey;
                    }
                }
            }
        }

        return "";
    }

    /**
     * stockNums is either a bare SKU id or "id,quantity", for example "100,2". Both outcomes close
     * the loading dialog, and a failure only shows a toast.
     */
    private void loadStock(String stockNums, String areaId)
    {
        StockStateRequest stockRequest = new StockStateRequest(
                new ResponseListener<Map<String, Map<String, Object>>>()
                {
                    @Override
                    public void onResponse(Request request, Map<String, Map<String, Object>> response)
                    {
                        UpdateDialogHelper.dismissDialog(ProductSelDimensionsActivity.this);
                        onStockLoaded(response);
                    }
                },
                new ErrorListener<Exception>()
                {
                    @Override
                    public void onError(Exception error)
                    {
                        UpdateDialogHelper.dismissDialog(ProductSelDimensionsActivity.this);
                        ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "获取库存异常");
                    }
                });

        stockRequest.setSkuNum(stockNums);
        stockRequest.setArea(areaId);

        // Queued under "TAG_DATA_TAG" on the shared request manager.
        RequestManager.getInstance().addRequest(stockRequest, "TAG_DATA_TAG");
    }

    /**
     * Reads the entry for the skuId field, which after a selection holds the new SKU. A response
     * without that entry changes nothing.
     */
    private void onStockLoaded(Map<String, Map<String, Object>> response)
    {
        if (response.size() > 0 && response.containsKey(skuId) && response.get(skuId) != null)
        {
            // Stock cannot enable the button unless the launching state was "1".
            if (!"1".equals(state))
            {
                addCartButton.setEnabled(false);
            }
            else
            {
                if (response.get(skuId).containsKey("a") && response.get(skuId).get("a") != null) {
                    // Available stock is recognised only when "b" is "1" and "a" is "33". That
                    // counts as one of the two successes needed, and it hides the no-goods label.
                    // Any other pair disables the button and shows the label.
                    if ("1".equals(response.get(skuId).get("b").toString()) && "33".equals(response.get(skuId).get("a").toString()))
                    {
                        priceLoadCount++;
                        if(!addCartButton.isEnabled() && priceLoadCount == 2)
                            addCartButton.setEnabled(true);
                        if(noGoodsText.getVisibility() != View.INVISIBLE)
                            noGoodsText.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        if (addCartButton.isEnabled())
                            addCartButton.setEnabled(false);
                        if (noGoodsText.getVisibility() != View.VISIBLE)
                            noGoodsText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Starts a price request and a stock request for the new SKU. The counter is reset to 0 first,
     * so each of their successes adds one and the button turns on only when both have succeeded
     * for this SKU.
     */
    private void loadSkuPrice(String skuId, int count)
    {

        ToastUtil.cancelToast();
        priceLoadCount = 0;
        UpdateDialogHelper.dismissDialog(this);
        priceRequest = new PriceRequest();
        priceRequest.setSkuIds(skuId);
        priceRequest.setArea(addressId);
        // The handler reads the result from the priceRequest field, so this field must point at
        // the request being started.
        priceRequest.setListener(new PriceMessageHandler());
        priceRequest.start();
        loadStock(skuId+","+String.valueOf(count),addressId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 10000 is the request code used when the cart button sends the user to
                // LoginActivity. A successful login goes straight on to adding to the cart.
                case 10000:
                    addToCart();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.divActivity:
            // Both the background tap and the close button hand the current quantity back to the
            // caller as SKU_NUMBER before finishing.
            case R.id.iv_close: {
                Intent intent = new Intent();
                intent.putExtra("SKU_NUMBER",countControl.getValue());
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
            break;

            case R.id.btn_add_shopping_cart:
            {
                // Reports events 33 and 28 for the SKU before the login check, so they are sent
                // whether or not the user is logged in.
                LogReporter.reportEvent(33,skuId);
                LogReporter.reportEvent(28,skuId);
                // An empty login token means no user session, so the cart call is deferred until
                // LoginActivity returns RESULT_OK.
                if (TextUtils.isEmpty(loginHelper.getA2())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 10000);
                } else {
                    addToCart();
                }
            }
            break;

            default:
                break;
        }
    }

    private void addToCart()
    {
        // The address id is sent with commas replaced by dashes, so "1,72,2799" becomes
        // "1-72-2799". The quantity comes from the counter when the call is made.
        String cartSku = addressId.replace(",","-");
        KeplerApiManager.getWebViewService().addJdbbPDCart(this, skuId, countControl.getValue(), cartSku, "", new OnCartResponseListener() {
            @Override
            public void onSuccess(String status, String action)
            {
                // Only status "0" means success and closes the sheet. Statuses "1", "2" and "13"
                // each get their own failure toast, and any other status gets a generic one.
                if("0".equals(status))
                {
                    ToastUtil.showMessageToast(ProductSelDimensionsActivity.this, "添加购物车成功");
                    finish();
                }
                else if("1".equals(status))
                {
                    ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "购物车已满，添加商品失败");
                }
                else if("2".equals(status))
                {
                    ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "服务器异常，操作失败");
                }
                else if("13".equals(status))
                {
                    ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "服务器异常，请稍后重试");
                }
                else
                {
                    ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "操作失败,未知异常");
                }

            }

            @Override
            public void onFailed()
            {
                ToastUtil.showFailToast(ProductSelDimensionsActivity.this, "操作异常，请稍后重试");
            }
        });
    }

    /**
     * Receives the price request's result. arg1 == 0 is treated as a success whose data is read
     * from the activity's priceRequest field.
     */
    public class PriceMessageHandler implements HttpTask.MessageListener
    {
        @Override
        public void onMessage(Message msg)
        {
            if (this != null)
            {
                if (msg.arg1 == 0)
                {
                    IGetJdPrice result = null;
                    if (msg.obj instanceof PriceRequest)
                    {
                        if (priceRequest != null)
                        {
                            result = priceRequest.priceResult;
                        }
                    }

                    // Only the first price entry is used. A price of "-1.00" or "-1" means no
                    // quote: the label then shows the no-price text and the button is disabled.
                    if (result != null && result.results != null && result.results.size() > 0)
                    {
                        String newPrice = result.results.get(0).p;
                        if(!"-1.00".equals(newPrice) && !"-1".equals(newPrice))
                        {
                            // Counts as one of the two successes, with stock being the other. The
                            // button is enabled when the counter reaches exactly 2.
                            priceLoadCount++;
                            priceText.setText("￥"+result.results.get(0).p);
                            if(priceLoadCount == 2)
                                addCartButton.setEnabled(true);
                        }
                        else
                        {
                            priceText.setText("暂无报价");
                            addCartButton.setEnabled(false);
                        }
                    }
                }

                // Detaches this handler from the finished request and drops the message's
                // reference to it, so the request stops pointing back at the activity.
                if (msg.obj != null)
                {
                    ((CommonPostRequest) msg.obj).setListener((HttpTask.MessageListener) null);
                    msg.obj = null;
                }
            }
        }

    }
}
