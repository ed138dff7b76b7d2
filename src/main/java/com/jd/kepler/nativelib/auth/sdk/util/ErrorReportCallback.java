/*
 * Listener for one ErrorReportTask upload that does not read the response content.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

import com.jd.kepler.nativelib.auth.login.request.Response;
import com.jd.kepler.nativelib.auth.login.request.ResponseListener;

class ErrorReportCallback implements ResponseListener {
  final ErrorReportTask uploadTask;

  ErrorReportCallback(final ErrorReportTask uploadTask) {
    this.uploadTask = uploadTask;
  }

  @Override
  public void onResponse(final Response response) {
    // A single live report changes nothing here. For a database batch it stores the task's
    // insertTime under "time", deletes the errormessage rows and closes the database, and it
    // swallows any exception.
    if (uploadTask.fromDatabase) {
      try {
        AuthPreferences.getInstance().putLong(LoginUrlBuilder.getContext(), "time", Long.valueOf(uploadTask.insertTime));
        String[] s_null = {};
        DataBaseManager.getInstance().delete("errormessage", "", s_null);
        DataBaseManager.getInstance().close();
      } catch (final Exception ignored) {

      }
    }
  }
}
