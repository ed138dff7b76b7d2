/*
 * Declares RequestHelper, an empty package-private class with no members.
 */
package com.jd.kepler.nativelib.auth.login.request;

class RequestHelper {
}
