/*
 * Extends BasePasing with a CancleOrderModel data field. getData returns null until setData stores
 * a value.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.CancleOrderModel;

public class CancleOrderParser extends BasePasing {
    private CancleOrderModel data;

    public CancleOrderModel getData() {
        return data;
    }

    public void setData(CancleOrderModel data) {
        this.data = data;
    }
}
