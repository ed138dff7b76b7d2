/*
 * Opens the invoice form from a checkout built by CouponTest.checkout and chooses a company title.
 * A one-character company name is refused with a toast, read through AddressListTest.toast. A
 * valid name, one with an ampersand included, is carried back to the checkout and filled in again
 * when the form reopens.
 */
package com.jd.kepler.nativelib.module.trade;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jd.kepler.nativelib.KeplerProcess;
import com.jd.kepler.nativelib.module.trade.ui.ReceiptInfoEditNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checkout's invoice (KeplerAddress getInvoice / saveInvoice): a company title is refused
 * when too short, saved when valid, and shown again when the invoice is next opened.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InvoiceTest extends KeplerProcess {

    private void chooseCompanyTitle() {
        // The company option may be either radio button, so both labels are checked and the one
        // reading 公司 is clicked.
        for (String id : new String[]{"btn_invoice_type_electro_1", "btn_invoice_type_electro_2"}) {
            RadioButton button = (RadioButton) driver.find(id);
            // contentEquals is used because getText returns a CharSequence.
            if ("公司".contentEquals(button.getText())) {
                driver.click(id);
            }
        }
    }

    @Test
    public void aCompanyTitleIsSavedAndShownWhenTheInvoiceIsOpenedAgain() {
        Activity checkout = CouponTest.checkout(server, driver);
        driver.click("layout_invoice_info");
        assertTrue(driver.foreground() instanceof ReceiptInfoEditNewActivity);
        assertTrue(await(driver, () -> driver.texts().contains("公司") && driver.texts().contains("明细")));
        chooseCompanyTitle();
        // One character is below the two-character minimum, so the toast shows and the form stays
        // open.
        driver.type("company_name", "贝");
        driver.click("btn_comfirm");
        assertEquals("单位名称至少2个字", AddressListTest.toast());
        assertTrue(driver.foreground() instanceof ReceiptInfoEditNewActivity);

        driver.type("company_name", "贝贝母婴用品有限公司");
        driver.click("btn_comfirm");
        assertTrue(await(driver, () -> driver.foreground() == checkout && driver.texts().contains("贝贝母婴用品有限公司")));
        driver.click("layout_invoice_info");
        assertTrue(await(driver, () -> driver.texts().contains("公司")));
        // The saved title fills the company name field again when the form reopens.
        assertEquals("贝贝母婴用品有限公司", ((EditText) driver.find("company_name")).getText().toString());
        assertTrue(driver.find("company_name").isShown());
    }

    @Test
    public void aCompanyTitleWithAnAmpersandIsSavedWhole() {
        Activity checkout = CouponTest.checkout(server, driver);
        driver.click("layout_invoice_info");
        assertTrue(await(driver, () -> driver.texts().contains("公司") && driver.texts().contains("明细")));
        chooseCompanyTitle();
        // The ampersand must reach the checkout as part of the title.
        driver.type("company_name", "P&G母婴用品有限公司");
        driver.click("btn_comfirm");
        assertTrue(await(driver, () -> driver.foreground() == checkout && driver.texts().contains("P&G母婴用品有限公司")));
    }
}
