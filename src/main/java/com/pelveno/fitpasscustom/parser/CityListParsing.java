/*
 * Extends BasePasing with a list of CityListModel as data. getData returns the stored list itself,
 * or null before setData.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.CityListModel;

import java.util.List;

public class CityListParsing extends BasePasing{
    private List<CityListModel> data;

    public List<CityListModel> getData() {
        return data;
    }

    public void setData(List<CityListModel> data) {
        this.data = data;
    }
}
