/*
 * Handles the end of a request: replaces the shared model's youLike with the response result cast
 * to KeplerPdyoulikeEntity, then reports progress value 16 to the owning load task.
 */
package com.jd.kepler.nativelib.module.product.controller;

import com.jd.kepler.nativelib.common.NetworkErrorHandler;
import com.jd.kepler.nativelib.common.utils.HttpGroup;
import com.jd.kepler.nativelib.module.product.entity.KeplerPdyoulikeEntity;

class EntityLoadCallback extends NetworkErrorHandler {
	final ProductDetailModel.LoadTask.SuitTask  wrapper;
	EntityLoadCallback(ProductDetailModel.LoadTask.SuitTask  wrapper){
		this.wrapper = wrapper;
	}
	@Override
	public void onEnd(HttpGroup.HttpResponse response) {
		if(this.wrapper.loadTask.model.youLike == null){
			
			this.wrapper.loadTask.model.youLike = new KeplerPdyoulikeEntity(); 
		}
		// A null result stores null here; a result of any other type throws ClassCastException
		// before progress is reported.
		this.wrapper.loadTask.model.youLike = (KeplerPdyoulikeEntity) response.getResult();
		this.wrapper.loadTask.notifyProgress(16, true);
	}
	
}
