/*
 * Renders one collapsible promotion-pack card: pack price texts, one row per product in the pack
 * and a horizontal strip of product thumbnails. bind stores the pack, page parameter and product
 * list, then rebuilds the rows and thumbnails. The rows also record the pack and SKU ids in
 * skuIdBuilder, which createCartRequest later turns into the add-to-cart request. The expanded
 * state lives as a Boolean tag on topLayout and is flipped by expand, collapse and toggleExpand.
 * Taps are passed to the two host listeners, which must be set before the user can tap.
 */
package com.jd.kepler.nativelib.module.product.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.kepler.nativelib.R;
import com.jd.kepler.nativelib.auth.sdk.util.SdkConstants;
import com.jd.kepler.nativelib.common.utils.DensityUtils;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackEntry;
import com.jd.kepler.nativelib.module.product.entity.PdPromotionPackProductEntry;
import com.jd.kepler.nativelib.module.product.util.ProductCartUpdater;
import com.jd.kepler.nativelib.utils.images.ImageLoaderWrapper;

import java.util.List;

public class PDProductPacksItemView extends FrameLayout implements View.OnClickListener {
	Context context;
	private OnRefreshViewListener refreshListener;
	private RelativeLayout topLayout;
	private TextView packNameView;
	private TextView packPriceView;
	private HorizontalScrollView imgScrollView;
	private RelativeLayout expandLayout;
	private LinearLayout containerLayout;
	private TextView oldPriceView;
	private TextView newPriceView;
	private TextView savePriceView;
	private LinearLayout imgsLayout;
	private RelativeLayout itemContainer;
	private TextView addToCartButton;
	private boolean autoExpand;
	/**
	 * Optional image host; when it is empty, SdkConstants.IMAGE_URL_PREFIX is used.
	 */
	private String imgBaseUrl;
	private OnAdd2CarListener add2CarListener;
	/**
	 * Holds "_packId_sku1_sku2…". bindProducts rebuilds it on each bind.
	 */
	private StringBuffer skuIdBuilder = null;
	private String pageParam;
	private PdPromotionPackEntry packEntry;
	private List<PdPromotionPackProductEntry> productList;

	/**
	 * The layout is inflated and its views wired during construction, so setters and bind can be
	 * called right after.
	 */
	public PDProductPacksItemView(Context context){	
		super(context);
		this.context = context;
		initViews();
	}


	private View createProductView(PdPromotionPackProductEntry product){
		return createProductItem(product.getSkuPicUrl(), product.getSkuName(), product.getSkuId());
	}

	/**
	 * Builds one product row: the thumbnail on the left, the name to its right, and a 1 px divider
	 * below the thumbnail. The fixed ids exist so the RelativeLayout rules can refer to siblings
	 * inside each row.
	 */
	private View createProductItem(String src, String text,final long skuId){
		// Side effect: every row built adds its SKU to the cart id string.
		skuIdBuilder.append("_" + skuId);
		RelativeLayout layout = new RelativeLayout(context);
		ImageView imgView = createImageView(src, 0);
		imgView.setId(R.id.pd_promotion_item_img);
		layout.addView(imgView);

		TextView nameView = new TextView(context);
		RelativeLayout.LayoutParams pnTxParams = new RelativeLayout.LayoutParams(-1, -2);
		pnTxParams.addRule(RelativeLayout.RIGHT_OF, imgView.getId());
		pnTxParams.leftMargin = (int)getResources().getDimension(R.dimen.pd_space_width_9);
		pnTxParams.rightMargin = (int)getResources().getDimension(R.dimen.pd_space_width_10);

		nameView.setId(R.id.pd_promotion_item_name);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		nameView.setTextColor(getResources().getColor(R.color.pd_black_45));
		nameView.setText(text);
		layout.addView(nameView, pnTxParams);

		ImageView line = new ImageView(context);
		RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(-1, 1);
		lineParam.addRule(RelativeLayout.BELOW, imgView.getId());
		lineParam.topMargin = (int)getResources().getDimension(R.dimen.pd_space_width_16);
		line.setId(R.id.pd_promotion_item_divider);
		line.setBackgroundResource(R.drawable.pd_deliver_h);

		layout.addView(line, lineParam);
		// Tapping a row passes that row's skuId to ProductPacksClickListener.
		layout.setOnClickListener(new ProductPacksClickListener(this, skuId));

		return layout;
	}

	private ImageView createImageView(String src,int margin){
		String prefixedSrc = SdkConstants.IMAGE_URL_PREFIX + src;
		if (!TextUtils.isEmpty(imgBaseUrl)){
			prefixedSrc = imgBaseUrl + src;
		}
		// The thumbnail is a square whose side is pd_suit_image_height.
		int size = getResources().getDimensionPixelSize(R.dimen.pd_suit_image_height);
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtils.dipToPx(margin);
		img.setLayoutParams(params);
		// The image URL is the configured base URL, else SdkConstants.IMAGE_URL_PREFIX, plus src.
		// The margin argument is in dp and becomes the right margin.
		ImageLoaderWrapper.getInstance().display(img, prefixedSrc);
		return img;
	}

	/**
	 * For a label L and an amount of 199 the text is "L  199". Bold and the red colour cover only
	 * the amount, from the label-plus-spaces length to the end.
	 */
	private CharSequence buildPriceText(PdPromotionPackEntry pack){
		String str = getResources().getString(R.string.pd_pack_price) + "  ";
		SpannableStringBuilder builder = new SpannableStringBuilder(str + pack.getPackPrice().amount);
		ForegroundColorSpan fSpan = new ForegroundColorSpan(0xFFF15353);

		builder.setSpan(new StyleSpan(Typeface.BOLD), str.length(), (str+pack.getPackPrice().amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(fSpan,str.length(), (str+pack.getPackPrice().amount).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	private void bindProducts(PdPromotionPackEntry entry){
		// A fresh buffer keeps ids from an earlier bind out of the cart request.
		skuIdBuilder = new StringBuffer();
		containerLayout.removeAllViews();
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(-1,-2);
		lParam.topMargin = 0;
		// The pack id goes in first, ahead of every SKU.
		skuIdBuilder.append("_" + entry.packId);
		int size = productList.size();
		int margin = DensityUtils.dipToPx(16);
		for (int i = 0; i < size; i++){
			PdPromotionPackProductEntry product = productList.get(i);
			// One params object is reused for every row, so each row gets the same 16 dp top
			// margin.
			lParam.topMargin = margin;
			containerLayout.addView(createProductView(product), lParam);
		}
	}

	/**
	 * Thumbnails use a 12 dp right margin for spacing. The entry argument is not read; productList
	 * is used instead.
	 */
	private void bindImages(PdPromotionPackEntry entry){
		imgsLayout.removeAllViews();
		int size = productList.size();
		for (int i = 0; i < size; i++){
			PdPromotionPackProductEntry product = productList.get(i);
			ImageView img = createImageView(product.getSkuPicUrl(), 12);
			imgsLayout.addView(img);
		}
	}
	
	private HttpGroup.RequestConfig createCartRequest(){
		ProductCartUpdater updater = new ProductCartUpdater();
		// Drops the leading underscore. For pack 7 with SKUs 11 and 12, "_7_11_12" becomes
		// "7_11_12". Needs bind to have run first.
		return updater.buildAddToCartRequest(context, skuIdBuilder.toString().substring(1), pageParam);
	}

	public void initViews() {
		// Inflating with this view as root attaches the layout directly to the card.
		View itemView = LayoutInflater.from(context).inflate(R.layout.product_pack_item_view, this);
		itemContainer = (RelativeLayout)findViewById(R.id.pack_item_container);
		itemContainer.setOnClickListener(this);
		packPriceView = (TextView)itemView.findViewById(R.id.pack_price);
		packNameView = (TextView)itemView.findViewById(R.id.pack_name);
		oldPriceView = (TextView)itemView.findViewById(R.id.pack_old_price);
		newPriceView = (TextView)itemView.findViewById(R.id.pack_new_price);
		savePriceView = (TextView)itemView.findViewById(R.id.pack_save_price);
		addToCartButton = (TextView)itemView.findViewById(R.id.pack_add2car_btn);
		addToCartButton.setOnClickListener(this);

		expandLayout = (RelativeLayout)itemView.findViewById(R.id.pack_expand_layout);
		expandLayout.setVisibility(View.GONE);
		// The expand area starts hidden. It is clickable so taps on it are consumed there and not
		// passed to the container behind it.
		expandLayout.setClickable(true);

		topLayout = (RelativeLayout)itemView.findViewById(R.id.pack_top_layout);
		topLayout.setOnClickListener(this);
		// Tag false marks the card as collapsed; toggleExpand reads this tag.
		topLayout.setTag(false);

		imgScrollView = (HorizontalScrollView)itemView.findViewById(R.id.pack_img_scrollview);
		containerLayout = (LinearLayout)itemView.findViewById(R.id.pack_container_layout);
		imgsLayout = (LinearLayout)itemView.findViewById(R.id.pack_imgs_layout);
		imgsLayout.setOnClickListener(this);
	}

	/**
	 * Needs a non-null product list. The pack price is shown as the raw amount, and the saving and
	 * list price get their label strings.
	 */
	public void bind(PdPromotionPackEntry pack,String page_param){
		this.packEntry = pack;
		this.pageParam = page_param;
		this.productList = pack.getProductList();

		packPriceView.setText(pack.getPackPrice().amount + "");
		newPriceView.setText(buildPriceText(pack));
		savePriceView.setText(getResources().getString(R.string.pd_pack_discount) + pack.getDiscount().amount);
		oldPriceView.setText(getResources().getString(R.string.pd_pack_list_price) + "  " + pack.getPackListPrice().amount);
		bindProducts(pack);
		bindImages(pack);
	}

	/**
	 * Call before bind, or the thumbnails already built keep the old URL prefix.
	 */
	public void setImageConfig(String url,boolean autoExpand){
		this.imgBaseUrl = url;
		this.autoExpand = autoExpand;
	}

	/**
	 * Hides the thumbnail strip and the pack price, then shows the expand area.
	 */
	public void collapse(){
		imgScrollView.setVisibility(View.GONE);
		expandLayout.setVisibility(View.VISIBLE);
		packPriceView.setVisibility(View.GONE);
		topLayout.setTag(false);
	}

	public void expand(){
		imgScrollView.setVisibility(View.VISIBLE);
		expandLayout.setVisibility(View.GONE);
		packPriceView.setVisibility(View.VISIBLE);
		topLayout.setTag(true);		
	}

	public void toggleExpand(){
		// The tag is set in initViews, so the Boolean cast always has a value.
		boolean tag = (Boolean) topLayout.getTag();
		if (tag){
			collapse();
		}else{
			expand();
		}
	}

	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Taps on the header, the thumbnails or the whole card only notify the host, passing this
		// card, and do not toggle the card here.
		if (id == R.id.pack_top_layout || id == R.id.pack_imgs_layout || id == R.id.pack_item_container){
			refreshListener.onRefresh(this);
		}else if(id == R.id.pack_add2car_btn){
			// Builds the request from the ids collected at bind time and hands it to the host,
			// which performs it.
			add2CarListener.onAdd2Car(createCartRequest());
		}
	}

	/**
	 * Host callback that receives a ready-made add-to-cart request.
	 */
	public interface OnAdd2CarListener{
		void onAdd2Car(HttpGroup.RequestConfig config);
	}

	/**
	 * Host callback for taps on the card; it receives the tapped card.
	 */
	public interface OnRefreshViewListener{
		void onRefresh(PDProductPacksItemView itemView);
	}

	public void setOnAdd2CarListener(OnAdd2CarListener listener){
		this.add2CarListener = listener;
	}

	public void setOnRefreshViewListener(OnRefreshViewListener listener){
		this.refreshListener = listener;
	}
	
	public void setTopPackTitle(String name){
		// Sets the title only when the layout provided the name view.
		if (packNameView != null){
			packNameView.setText(name);
		}
	}
}
