package jd.cdyjy.mommywant.custome_component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FlipperGallery extends Gallery {

	private ItemSelectListener itemSelectListener;
	
	public FlipperGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlipperGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipperGallery(Context context) {
		super(context);
	}

	
	/**
	 * Stores the listener. ItemSelectListener declares no methods, so nothing in this class ever
	 * calls it.
	 */
	public void setOnFlipperGalleryItemSelectListener(ItemSelectListener listener){
		this.itemSelectListener = listener;
	}
	
	
	
	 public interface ItemSelectListener{
		 
	 }

}
