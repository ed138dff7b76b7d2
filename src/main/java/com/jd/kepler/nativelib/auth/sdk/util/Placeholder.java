/*
 * Empty package-private class with no members or behaviour.
 */
package com.jd.kepler.nativelib.auth.sdk.util;

class Placeholder {
}
