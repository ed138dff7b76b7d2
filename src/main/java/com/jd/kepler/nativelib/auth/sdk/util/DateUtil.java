/*
 * Formats the current local date with a shared formatter and returns it as a sortable number.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

  private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * SimpleDateFormat is not thread-safe, which is why getDateNumber, its only user here, is
   * synchronized on the class.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

  /**
   * @return today's date as a yyyyMMdd number
   */
  public static synchronized long getDateNumber() {
    long ts = System.currentTimeMillis();
    Date d = new Date(ts);
    return Long.parseLong(dateFormat.format(d));
  }
}
