/*
 * Reply shape whose data field holds a list of EventModel, with the code inherited from
 * BasePasing.
 */
package com.pelveno.fitpasscustom.parser;

import com.pelveno.fitpasscustom.model.EventModel;

import java.util.List;

public class EventPasing extends BasePasing {
    private List<EventModel> data;

    public List<EventModel> getData() {
        return data;
    }
}
