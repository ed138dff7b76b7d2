/*
 * Toggles the service product stored in a tapped view's tag, keeps the model's selection flags and
 * the matching checkboxes in step, and then asks the controller to refresh the service input view.
 * Checkboxes are found by each product's index field.
 */
package com.jd.kepler.nativelib.module.product.ui.page;

import android.view.View;

import com.jd.kepler.nativelib.module.product.entity.KeplerPdServiceEntity;

class ServiceItemClickListener implements View.OnClickListener {

	final PdStyleViewHolder page;

	ServiceItemClickListener(PdStyleViewHolder s) {
		this.page = s;
	}

	@Override
	public void onClick(View v) {
		KeplerPdServiceEntity.ServiceItemProduct item = (KeplerPdServiceEntity.ServiceItemProduct) v.getTag();
		if (item != null) {
			// Before selecting, it clears the first already-selected product in the group whose
			// sort id matches the item's parentSortId.
			if (!item.isSelected()) {
				// Only one product per service group may be selected: clear the previous one
				for(KeplerPdServiceEntity group : page.productModel.getServices()){
					if(group.getSortId() == item.parentSortId){
						for(KeplerPdServiceEntity.ServiceItemProduct product : group.getProducts()){
							if(product.isSelected()){
								product.setIsSelected(false);
								page.serviceCheckBoxes.get(product.index).setChecked(false);
								break;
							}
						}
						break;
					}
				}
				
				item.setIsSelected(true);
				page.serviceCheckBoxes.get(item.index).setChecked(true);
			} else {
				// Tapping a product that is already selected just deselects it, leaving its group
				// with none selected.
				item.setIsSelected(false);
				page.serviceCheckBoxes.get(item.index).setChecked(false);
			}
			page.controller.dispatch("pd_PDStyleInputView", "pd_PDStyleInputView_refreshYanbao");
		}
	}

}
