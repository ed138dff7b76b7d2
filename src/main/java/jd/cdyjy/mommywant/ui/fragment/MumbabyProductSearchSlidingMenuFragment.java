/*
 * Drives a sliding filter menu for product search: the host adds filter rows through addItemView,
 * and tapping a row opens a picker activity with request code 16. onActivityResult writes the
 * picked name into the tapped row and stores its id in selfId, regionId or a slot of
 * selectedValues, chosen by the returned categoryId. Confirm copies this state into the host
 * MumBabyProductSearchActivity's search params, starts a search and closes the menu; clear empties
 * the rows and the state. The row order is fixed: child 0 opens the three fixed options, child 1
 * the list in its tag, child 2 holds the stock checkbox, and later children are condition rows
 * tagged with a SortCondition.
 */
package jd.cdyjy.mommywant.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.http.protocal.TGetSearchCatelogyInfo;
import jd.cdyjy.mommywant.json.JsonArrayWrapper;
import jd.cdyjy.mommywant.json.JsonBuilder;
import jd.cdyjy.mommywant.ui.MumBabyProductSearchActivity;
import jd.cdyjy.mommywant.ui.MumbabyProductSearchSortConditionActivity;
import jd.cdyjy.mommywant.ui.MumbabyProductSearchSortConditionActivity2;

import org.json.JSONException;

public class MumbabyProductSearchSlidingMenuFragment extends Fragment
		implements View.OnClickListener {

	/**
	 * An id and name pair passed to the picker activities; buildArguments builds each one by
	 * writing into a Parcel and reading it back through CREATOR.
	 */
	public static class MetaData implements Parcelable {
		public int id;
		public String value;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(value);
		}

		public static final Parcelable.Creator<MetaData> CREATOR = new MetaDataCreator();

		/**
		 * Reads the int before the string, the same order writeToParcel writes them; changing only
		 * one of the two would misread every entry.
		 */
		MetaData(Parcel in) {
			id = in.readInt();
			value = in.readString();
		}
	}

	/**
	 * The 27 keys looked up in brandsByLetter, "0All" first and then A to Z; each key that has an
	 * array gets its own sub-bundle under the same name.
	 */
	private static final String[] INITIALS = new String[] { "0All", "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextView resultNumber;
	private LinearLayout itemLayout;
	private TextView clearButton;
	private TextView confirmButton;
	private SlidingMenu slidingMenu;
	private View selectedView;

	/**
	 * One slot per condition row, holding that row's picked expandValueId as text; a slot left
	 * null is sent as "0" on confirm.
	 */
	private String[] selectedValues;

	/**
	 * selfId takes results of category 0 and regionId those of category 1; stockFlag is 1 or 0
	 * from the row 2 checkbox, and all three start at 0 and go back to 0 on clear.
	 */
	private int selfId = 0;
	private int regionId = 0;
	private int stockFlag = 0;

	/**
	 * Serializable so that a whole ArrayList of options can travel as the "traffic" intent extra.
	 */
	public static class SortOption implements Serializable {
		public int id;
		public String name;

		public SortOption(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * The tag of a condition row; values holds objects with expandValueId and expandSortValueName,
	 * and brandsByLetter holds such arrays keyed by INITIALS.
	 */
	public static class SortCondition {
		public int id;
		public String name;
		public JsonArrayWrapper values;
		public JsonBuilder brandsByLetter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the returned view is attached by the fragment manager, not
		// here.
		return inflater.inflate(R.layout.fragment_mumbaby_product_search_slidingmenu, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views are looked up only here, so setResultCount, addItemView and getItemLayout need
		// onViewCreated to have run first, or their fields are still null.
		resultNumber = (TextView) view
				.findViewById(R.id.fragment_mumbaby_product_search_slidingmenu_number);
		itemLayout = (LinearLayout) view
				.findViewById(R.id.fragment_mumbaby_product_search_slidingmenu_layout);
		clearButton = (TextView) view
				.findViewById(R.id.fragment_mumbaby_product_search_slidingmenu_clear);
		clearButton.setOnClickListener(this);
		confirmButton = (TextView) view
				.findViewById(R.id.fragment_mumbaby_product_search_slidingmenu_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sized lazily, one slot per row after the first three: with 6 children there are 3 slots.
		if (selectedValues == null) {
			selectedValues = new String[itemLayout.getChildCount() - 3];
		}

		if (data != null) {
			// Missing extras give -1, which reaches the default case and stores nothing.
			int categoryId = data.getIntExtra("categoryId", -1);
			int expandValueId = data.getIntExtra("expandValueId", -1);
			String expandSortValueName = data.getStringExtra("expandSortValueName");
			// selectedView was set by onClick just before the picker started, so the result is
			// applied to the row that was tapped.
			TextView tv = (TextView)selectedView.findViewById(R.id.layout_mumbaby_product_search_slidingmenu_sort);
			tv.setText(expandSortValueName);
			// Starts at the child count, so a row that is not found keeps an index past the end.
			int selectedId = itemLayout.getChildCount();
			for(int i=0;i<itemLayout.getChildCount();i++){
				if(selectedView.equals(itemLayout.getChildAt(i))){
					selectedId = i;
					break;
				}
			}
			switch (categoryId) {
			case 0:
				selfId = expandValueId;
				break;
			case 1:
				regionId = expandValueId;
				// A region pick shows row 2 and drops its click listener, so only its checkbox
				// reacts to taps.
				itemLayout.getChildAt(2).setVisibility(View.VISIBLE);
				itemLayout.getChildAt(2).setOnClickListener(null);
				break;
			case 2:
				// The slot offset follows the array length: with 6 children and 3 slots, a result
				// for row 4 goes to slot 1.
				if (selectedValues.length == itemLayout.getChildCount() - 2) {
					selectedValues[selectedId - 2] = String
							.valueOf(expandValueId);
				} else if (selectedValues.length == itemLayout.getChildCount() - 3) {
					selectedValues[selectedId - 3] = String
							.valueOf(expandValueId);
				}
				break;
			default:
				break;
			}
		}
		
	}

	public void setSlidingMenu(SlidingMenu menu) {
		slidingMenu = menu;
	}

	public void setResultCount(final int count) {
		resultNumber.setText("共" + count + "条结果");
	}

	public void addItemView(View itemView) {
		itemView.setOnClickListener(this);
		itemLayout.addView(itemView);
	}

	public LinearLayout getItemLayout() {
		return itemLayout;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.fragment_mumbaby_product_search_slidingmenu_confirm:
			StringBuffer sb = new StringBuffer();
			if (selectedValues == null) {
				selectedValues = new String[itemLayout.getChildCount() - 3];
			}
			// Slots are joined with dashes, unset ones as "0": {"12", null, "7"} becomes "12-0-7".
			for(String s:selectedValues){
				if(s == null){
					s = "0";
				}
				sb.append(s).append("-");
			}
			// Drops the trailing dash; with no slots the string stays empty.
			if(sb.length() > 0){
				sb.deleteCharAt(sb.length()-1);
			}
			// Row 2 must contain the checkbox, or this lookup returns null.
			CheckBox cb = (CheckBox)itemLayout.getChildAt(2).findViewById(R.id.layout_mumbaby_product_search_slidingmenu_second_checkbox);
			// stockFlag follows the checkbox state on every confirm. The clear action also sets it to 0.
			if(cb.isChecked()){
				stockFlag = 1;
			} else {
				stockFlag = 0;
			}

			((MumBabyProductSearchActivity)getActivity()).resetPage();
			// resetPage runs first, then the params object from the host is changed in place and
			// the page is set to "0" before requestSearch reads it.
			TGetSearchCatelogyInfo.Params params = ((MumBabyProductSearchActivity)getActivity()).getSearchParams();
			params.mExpandSortId = sb.toString();
			params.mPage = String.valueOf(0);
			params.mRegion = regionId;
			params.mSelf = selfId;
			params.mStock = stockFlag;
			((MumBabyProductSearchActivity)getActivity()).requestSearch();
			
			// Closes the menu so the search results show.
			slidingMenu.showContent();
			break;
		case R.id.fragment_mumbaby_product_search_slidingmenu_clear:
			// Hides row 2 again, undoing what a region pick shows.
			itemLayout.getChildAt(2).setVisibility(View.GONE);
			for(int i=0;i<itemLayout.getChildCount();i++){
				if(i!=2){
					// Every row except 2 must contain the sort text view, or this lookup returns
					// null.
					TextView tv = (TextView)itemLayout.getChildAt(i).findViewById(R.id.layout_mumbaby_product_search_slidingmenu_sort);
					tv.setText("");
				}else{
					CheckBox checkBox = (CheckBox)itemLayout.getChildAt(i).findViewById(R.id.layout_mumbaby_product_search_slidingmenu_second_checkbox);
					checkBox.setChecked(false);
					
				}
			}
			selfId = 0;
			regionId = 0;
			stockFlag = 0;
			// Keeps the array length and only empties its slots, so later results still find their
			// offsets.
			if (selectedValues != null) {
				for(int i =0 ;i<selectedValues.length;i++){
					selectedValues[i] = null;
				}
			}
			break;
		// All rows share this id, so the row is told apart by its position in itemLayout.
		case R.id.layout_mumbaby_product_search_slidingmenu_item_layout:
			selectedView = v;
			intent = new Intent();
			// Row 0 offers three fixed options with ids 0, 1 and 2.
			if(itemLayout.getChildAt(0).equals(v)){
				ArrayList<SortOption> list = new ArrayList<SortOption>();
				SortOption option = new SortOption(0,"全部");
				list.add(option);
				option = new SortOption(1,"示例商城");
				list.add(option);
				option = new SortOption(2,"第三方");
				list.add(option);
				intent.putExtra("traffic", list);
				intent.putExtra("expandSortName", "配送方");
				intent.setClass(getActivity(), MumbabyProductSearchSortConditionActivity.class);
				startActivityForResult(intent, 16);
			}else if(itemLayout.getChildAt(1).equals(v)){
				// Row 1 expects an ArrayList of MetaData as its tag.
				intent.putExtra("selectedProvinces",(ArrayList<MetaData>)v.getTag());
				intent.putExtra("expandSortName", "库存");
				intent.setClass(getActivity(), MumbabyProductSearchSortConditionActivity.class);
				startActivityForResult(intent, 16);
			}else{
				// Other rows must carry a SortCondition tag; a row named "品牌" opens the second
				// picker activity, the rest the first, both with the same arguments.
				Bundle b = buildArguments((SortCondition)v.getTag());
				if(((SortCondition)v.getTag()).name.equals("品牌")){
				intent.setClass(getActivity(), MumbabyProductSearchSortConditionActivity2.class);
				intent.putExtras(b);
				startActivityForResult(intent, 16);
				}else{
				intent.setClass(getActivity(), MumbabyProductSearchSortConditionActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, 16);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the picker arguments: expandSortId, expandSortName and, when values is non-empty, a
	 * "brand" list of MetaData; a condition named "品牌" also gets a "brandByLetter" bundle with one
	 * sub-bundle per initial, each holding its own "brand" list.
	 */
	public Bundle buildArguments(SortCondition condition){
		Bundle bundle = new Bundle();
		bundle.putInt("expandSortId", condition.id);
		bundle.putString("expandSortName", condition.name);
		if(condition.name.equals("品牌")){
			if(condition.values!=null&&condition.values.length()>0){
				MetaData[] metaDatas = MetaData.CREATOR.newArray(condition.values.length());
				try{
					for(int j=0;j<condition.values.length();j++){
						// Each entry goes through a Parcel: setDataPosition(0) rewinds it so
						// createFromParcel reads from the first written value, then recycle hands
						// it back.
						Parcel p = Parcel.obtain();
						p.writeInt(condition.values.getObject(j).getInt("expandValueId"));
						p.writeString(condition.values.getObject(j).getString("expandSortValueName"));
						p.setDataPosition(0);
						metaDatas[j] = MetaData.CREATOR.createFromParcel(p);
						p.recycle();
					}
					ArrayList<MetaData> list = new ArrayList<MetaData>();
					list.addAll(Arrays.asList(metaDatas));
					bundle.putParcelableArrayList("brand", list);
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			if(condition.brandsByLetter!=null){
				try{
					Bundle brandByLetterBundle = new Bundle();
					bundle.putBundle("brandByLetter", brandByLetterBundle);
				for(int i =0 ;i<INITIALS.length;i++){
					// An initial whose optArray gives null gets no sub-bundle.
					JsonArrayWrapper brands = condition.brandsByLetter.optArray(INITIALS[i]);
					if(brands!=null){					
						Bundle letterBundle = new Bundle();
						brandByLetterBundle.putBundle(INITIALS[i], letterBundle);
						MetaData[] metaDatas = MetaData.CREATOR.newArray(brands.length());
							for(int j=0;j<brands.length();j++){
								Parcel p = Parcel.obtain();
								p.writeInt(brands.getObject(j).getInt("expandValueId"));
								p.writeString(brands.getObject(j).getString("expandSortValueName"));
								p.setDataPosition(0);
								metaDatas[j] = MetaData.CREATOR.createFromParcel(p);
								p.recycle();
							}
							ArrayList<MetaData> list = new ArrayList<MetaData>();
							list.addAll(java.util.Arrays.asList(metaDatas));
							letterBundle.putParcelableArrayList("brand", list);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		}else{
			// Non-brand conditions put their values under the same "brand" key.
			if(condition.values!=null&&condition.values.length()>0){
				MetaData[] metaDatas = MetaData.CREATOR.newArray(condition.values.length());
				try{
					for(int j=0;j<condition.values.length();j++){
						Parcel p = Parcel.obtain();
						p.writeInt(condition.values.getObject(j).getInt("expandValueId"));
						p.writeString(condition.values.getObject(j).getString("expandSortValueName"));
						p.setDataPosition(0);
						metaDatas[j] = MetaData.CREATOR.createFromParcel(p);
						p.recycle();
					}
					ArrayList<MetaData> list = new ArrayList<MetaData>();
					list.addAll(Arrays.asList(metaDatas));
					bundle.putParcelableArrayList("brand", list);
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}
		return bundle;
	}
	
}
