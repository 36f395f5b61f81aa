/*
 * Builds one Unit per element of the units array, reading unitId and unitName as strings. A
 * missing key becomes "".
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.Unit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitNetData extends BaseNetData {
    /**
     * Filled only by appending, so a second parse on the same object adds to the units that are
     * already there.
     */
    public List<Unit> units = new ArrayList<>(); //测房单元
    @Override
    public void getDataParse(JSONObject element) {
        JSONArray unitsArray = element.optJSONArray("units");
        for (int i = 0; i < unitsArray.length(); i++) {
            Unit unit = new Unit();
            JSONObject obj = (JSONObject) unitsArray.opt(i);
            String id = obj.optString("unitId");
            String name = obj.optString("unitName");
            unit.setUnitId(id);
            unit.setUnitName(name);
            units.add(unit);
        }
    }

}
