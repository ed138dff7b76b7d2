package com.jd.kepler.nativelib.module.trade.entity;

import java.io.Serializable;

/**
 * The sku a main sku may be changed to; kept Serializable with {@link VenderCartItem.MainSku}.
 */
public class ChangeCommodity implements Serializable {
    String id;
    String name;
    String num;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNum() {
        return this.num;
    }
}
