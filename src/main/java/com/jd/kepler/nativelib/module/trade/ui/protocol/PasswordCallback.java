/*
 * Marker interface with no methods, passed along with the encrypted password on submit.
 */
package com.jd.kepler.nativelib.module.trade.ui.protocol;

public interface PasswordCallback {
}
