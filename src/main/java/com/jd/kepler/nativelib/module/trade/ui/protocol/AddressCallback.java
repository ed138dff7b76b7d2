/*
 * Display target for chosen region text, either plain or with three state flags.
 */
package com.jd.kepler.nativelib.module.trade.ui.protocol;

public interface AddressCallback {

  void showRegion(String region);

  void showRegionWithState(String region, boolean znative, boolean is_known, boolean with_street);

}
