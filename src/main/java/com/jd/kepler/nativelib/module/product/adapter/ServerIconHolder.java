/*
 * Child views of one server icon row, cached so they are looked up only once.
 */
package com.jd.kepler.nativelib.module.product.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServerIconHolder {

    ImageView iconView;
    TextView nameText;
    TextView tipText;

}
