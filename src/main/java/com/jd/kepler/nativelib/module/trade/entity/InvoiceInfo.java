/*
 * Holds invoice options and the current invoice choice as plain mutable data: a top-level record
 * with status fields, a list of saved invoices and one detail object per invoice type, each
 * reached through its getter. The nested static classes form a tree in which ElectronicInvoiveItem
 * and NormalInvoiveItem each hold two InvoiceItemContent blocks, and the electronic one also holds
 * an InvoiceExtVo. No method validates or derives anything. Every getter returns the stored
 * reference, and every reference field stays null until its setter runs, so callers must
 * null-check each level before walking down.
 */
package com.jd.kepler.nativelib.module.trade.entity;

import java.util.List;

public class InvoiceInfo {
    /**
     * Detail block for the electronic type, null until set. It is independent of normalInvoiceVO
     * and vatVO, and all three may be set at once because nothing here enforces a single choice.
     */
    ElectronicInvoiveItem electronic;
    /**
     * errCode and errMsg are kept as received. No method in this class reads them to decide
     * validity, so callers must check them before trusting the other fields.
     */
    String errCode;
    String errMsg;
    /**
     * Kept as a String rather than a boolean, so a caller testing this flag must compare strings
     * and decide how to treat null.
     */
    String hasBookSku;
    String hasCommonSku;
    String nextUrl;
    NormalInvoiveItem normalInvoiceVO;
    /**
     * selectInvoiceType is a String while supportInvoiceType holds Integers. Matching the
     * selection against the supported list therefore needs a conversion by the caller, for example
     * Integer.valueOf on the selection, and that throws if the text is not a number.
     */
    String selectInvoiceType;
    /**
     * This is compared against SimpleInvoiveItem.id in usualInvoiceList only by callers, and the
     * link is never checked here, so it may match no entry or the list may be null.
     */
    String selectedUsualInvoiceId;
    /**
     * The list is stored and returned by reference with no copy, so edits made through the getter
     * change this object's state.
     */
    List<Integer> supportInvoiceType;
    List<SimpleInvoiveItem> usualInvoiceList;
    VatInvoiveItem vatVO;

    /**
     * Contact details attached to an electronic invoice. Both values are free text with no format
     * check.
     */
    public static class InvoiceExtVo {
        String invoiceConsigneeEmail;
        String invoiceConsigneePhone;

        public String getInvoiceConsigneeEmail() {
            return this.invoiceConsigneeEmail;
        }

        public String getInvoiceConsigneePhone() {
            return this.invoiceConsigneePhone;
        }

        public void setInvoiceConsigneeEmail(String invoiceConsigneeEmail) {
            this.invoiceConsigneeEmail = invoiceConsigneeEmail;
        }

        public void setInvoiceConsigneePhone(String invoiceConsigneePhone) {
            this.invoiceConsigneePhone = invoiceConsigneePhone;
        }
    }

    /**
     * One content block holding the chosen value as a String and the allowed values as Integers,
     * the same String-versus-Integer split as the top-level invoice type.
     */
    public static class InvoiceItemContent {
        String selectContent;
        List<Integer> supportContent;

        public String getSelectContent() {
            return this.selectContent;
        }

        public List<Integer> getSupportContent() {
            return this.supportContent;
        }

        public void setSelectContent(String selectContent) {
            this.selectContent = selectContent;
        }

        public void setSupportContent(List<Integer> supportContent) {
            this.supportContent = supportContent;
        }
    }

    /**
     * Minimal entry for a saved invoice: an id and a display name, either of which may be null.
     */
    public static class SimpleInvoiveItem {
        String id;
        String usualInvoiceName;

        public String getId() {
            return this.id;
        }

        public String getUsualInvoiceName() {
            return this.usualInvoiceName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsualInvoiceName(String usualInvoiceName) {
            this.usualInvoiceName = usualInvoiceName;
        }
    }

    /**
     * Has no fields, so an instance only records that the block was present. A non-null getVatVO
     * is the only information it gives.
     */
    public static class VatInvoiveItem {
    }

    /**
     * Electronic-invoice detail with two separate InvoiceItemContent blocks, a company name and an
     * InvoiceExtVo contact block, each independently nullable.
     */
    public static class ElectronicInvoiveItem {
        InvoiceItemContent bookInvoiceContentVO;
        String electrocompanyName;
        InvoiceExtVo invoiceExtVO;
        List<Integer> invoiceTitle;
        InvoiceItemContent normalInvoiceContentVO;
        /**
         * A primitive int, so it reads 0 rather than null when never set. NormalInvoiveItem keeps
         * a field of the same name as a String, so code shared between the two types cannot read
         * them the same way.
         */
        int selectedInvoiceTitle;

        public InvoiceItemContent getBookInvoiceContentVO() {
            return this.bookInvoiceContentVO;
        }

        public String getElectrocompanyName() {
            return this.electrocompanyName;
        }

        public InvoiceExtVo getInvoiceExtVO() {
            return this.invoiceExtVO;
        }

        public List<Integer> getInvoiceTitle() {
            return this.invoiceTitle;
        }

        public InvoiceItemContent getNormalInvoiceContentVO() {
            return this.normalInvoiceContentVO;
        }

        public int getSelectedInvoiceTitle() {
            return this.selectedInvoiceTitle;
        }

        public void setBookInvoiceContentVO(InvoiceItemContent invoiceItemContent) {
            this.bookInvoiceContentVO = invoiceItemContent;
        }

        public void setElectrocompanyName(String electrocompanyName) {
            this.electrocompanyName = electrocompanyName;
        }

        public void setInvoiceExtVO(InvoiceExtVo invoiceExtVo) {
            this.invoiceExtVO = invoiceExtVo;
        }

        public void setInvoiceTitle(List<Integer> invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public void setNormalInvoiceContentVO(InvoiceItemContent invoiceItemContent) {
            this.normalInvoiceContentVO = invoiceItemContent;
        }

        public void setSelectedInvoiceTitle(int selectedInvoiceTitle) {
            this.selectedInvoiceTitle = selectedInvoiceTitle;
        }
    }

    /**
     * Detail for the normal type. It has the same shape as ElectronicInvoiveItem, minus the
     * contact block and with companyName in place of electrocompanyName.
     */
    public static class NormalInvoiveItem {
        InvoiceItemContent bookInvoiceContentVO;
        String companyName;
        List<Integer> invoiceTitle;
        InvoiceItemContent normalInvoiceContentVO;
        String selectedInvoiceTitle;

        public InvoiceItemContent getBookInvoiceContentVO() {
            return this.bookInvoiceContentVO;
        }

        public String getCompanyName() {
            return this.companyName;
        }

        public List<Integer> getInvoiceTitle() {
            return this.invoiceTitle;
        }

        public InvoiceItemContent getNormalInvoiceContentVO() {
            return this.normalInvoiceContentVO;
        }

        public String getSelectedInvoiceTitle() {
            return this.selectedInvoiceTitle;
        }

        public void setBookInvoiceContentVO(InvoiceItemContent invoiceItemContent) {
            this.bookInvoiceContentVO = invoiceItemContent;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setInvoiceTitle(List<Integer> invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public void setNormalInvoiceContentVO(InvoiceItemContent invoiceItemContent) {
            this.normalInvoiceContentVO = invoiceItemContent;
        }

        public void setSelectedInvoiceTitle(String selectedInvoiceTitle) {
            this.selectedInvoiceTitle = selectedInvoiceTitle;
        }
    }

    public ElectronicInvoiveItem getElectronic() {
        return this.electronic;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getHasBookSku() {
        return this.hasBookSku;
    }

    public String getHasCommonSku() {
        return this.hasCommonSku;
    }

    public String getNextUrl() {
        return this.nextUrl;
    }

    public NormalInvoiveItem getNormalInvoiceVO() {
        return this.normalInvoiceVO;
    }

    public String getSelectInvoiceType() {
        return this.selectInvoiceType;
    }

    public String getSelectedUsualInvoiceId() {
        return this.selectedUsualInvoiceId;
    }

    /**
     * Returns the live list. A null here means the field was never set, which callers should tell
     * apart from an empty list.
     */
    public List<Integer> getSupportInvoiceType() {
        return this.supportInvoiceType;
    }

    public List<SimpleInvoiveItem> getUsualInvoiceList() {
        return this.usualInvoiceList;
    }

    public VatInvoiveItem getVatVO() {
        return this.vatVO;
    }

    public void setElectronic(ElectronicInvoiveItem electronicInvoiveItem) {
        this.electronic = electronicInvoiveItem;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setHasBookSku(String hasBookSku) {
        this.hasBookSku = hasBookSku;
    }

    public void setHasCommonSku(String hasCommonSku) {
        this.hasCommonSku = hasCommonSku;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setNormalInvoiceVO(NormalInvoiveItem normalInvoiveItem) {
        this.normalInvoiceVO = normalInvoiveItem;
    }

    public void setSelectInvoiceType(String selectInvoiceType) {
        this.selectInvoiceType = selectInvoiceType;
    }

    public void setSelectedUsualInvoiceId(String selectedUsualInvoiceId) {
        this.selectedUsualInvoiceId = selectedUsualInvoiceId;
    }

    public void setSupportInvoiceType(List<Integer> supportInvoiceType) {
        this.supportInvoiceType = supportInvoiceType;
    }

    /**
     * Stores the caller's list without a copy, so later changes to that list show through
     * getUsualInvoiceList.
     */
    public void setUsualInvoiceList(List<SimpleInvoiveItem> usualInvoiceList) {
        this.usualInvoiceList = usualInvoiceList;
    }

    public void setVatVO(VatInvoiveItem vatInvoiveItem) {
        this.vatVO = vatInvoiveItem;
    }
}
