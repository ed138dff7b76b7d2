package jd.cdyjy.mommywant.http.entity.product_detail;

/**
 *
 * Product details of the promotional offers
 *
 */
public class EntityProductPromotionalOffers {
    /**
     * Unannotated, so a JSON key named text fills it; otherwise it stays null.
     */
    public String text;// Sentence of promotional information
}
