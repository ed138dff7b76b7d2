/*
 * Subclasses Gson's TypeToken so parseStockJson can pass the full generic type Map<String,
 * StockStateInfo> to fromJson; it also keeps the task that created it.
 */
package com.jd.kepler.nativelib.module.trade.controller;

import com.google.gson.reflect.TypeToken;
import com.jd.kepler.nativelib.module.trade.entity.StockStateInfo;

import java.util.Map;

class StockMapTypeToken extends TypeToken<Map<String, StockStateInfo>> {
    final TradeController.TradeTask step;

    StockMapTypeToken(TradeController.TradeTask step) {
        super();
        this.step = step;
    }
}
