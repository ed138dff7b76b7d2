package jd.cdyjy.mommywant.ui.adapter;

import jd.cdyjy.mommywant.http.entities.IGetWishProductListResult;

/**
 * The wish being made: the product picked for it and the wish id.
 */
public class WishUtils {

    private static IGetWishProductListResult.Result.ProductItem selectedProduct;
    private static String wishId;

    public static IGetWishProductListResult.Result.ProductItem getSelectedProduct() {
        return selectedProduct;
    }

    public static void setSelectedProduct(IGetWishProductListResult.Result.ProductItem product) {
        selectedProduct = product;
    }

    /**
     * Keeps the picked product only if it has this id; null clears the pick.
     */
    public static void setSelectedProductId(String id) {
        if (selectedProduct != null && (id == null || !id.equals(selectedProduct.id))) {
            selectedProduct = null;
        }
    }

    public static void setWishId(String id) {
        wishId = id;
    }
}
