/*
 * Turns the estateGate array of a reply into VillageDoor objects. Each holds its estate's name and
 * id, plus a list of GatesBean entries built from the nested gates array. getDataParse rebuilds
 * the list on every call, and getmEstateGateList returns it, or null before the first parse.
 */
package com.mobile.linlimediamobile.net.data;

import com.mobile.linlimediamobile.bean.GatesBean;
import com.mobile.linlimediamobile.bean.VillageDoor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区大门相关
 */
public class VillageDoorData extends BaseNetData {

    /**
     * A raw list, and every element added to it is a VillageDoor, so callers cast when they read
     * it.
     */
    public List mEstateGateList;

    @Override
    public void getDataParse(JSONObject element) {
        mEstateGateList = new ArrayList<>();
        JSONArray estateGateArray = element.optJSONArray("estateGate");
        for (int i = 0; i < estateGateArray.length(); i++) {
            // The try covers a whole estate. If get throws a JSONException for the estate or any
            // of its gates, that estate is never added and parsing goes on with the next one.
            try {
                VillageDoor villageDoor = new VillageDoor();
                JSONObject estateGate = (JSONObject) estateGateArray.get(i);
                String estateName = estateGate.optString("estateName");
                String estateId = estateGate.optString("estateId");
                JSONArray gatesArray = estateGate.optJSONArray("gates");
                villageDoor.estateId = estateId;
                villageDoor.estateName = estateName;
                List<GatesBean> gatesBeanList = new ArrayList<>();
                for (int j = 0; j < gatesArray.length(); j++) {
                    JSONObject gates = (JSONObject) gatesArray.get(j);
                    String terminalId = gates.optString("terminalId");
                    String gate = gates.optString("gate");
                    String gateType = gates.optString("gateType");
                    // optBoolean yields false for a missing key, or for a value that is neither a
                    // boolean nor a "true" or "false" string.
                    Boolean frequentlyUsed = gates.optBoolean("frequentlyUsed");
                    String gateId = gates.optString("gateId");
                    GatesBean gatebean = new GatesBean();
                    gatebean.terminalId = terminalId;
                    gatebean.gate = gate;
                    gatebean.gateType = gateType;
                    gatebean.frequentlyUsed = frequentlyUsed;
                    gatebean.gateId = gateId;
                    gatesBeanList.add(gatebean);
                }
                villageDoor.gates = gatesBeanList;
                mEstateGateList.add(villageDoor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List getmEstateGateList() {
        return mEstateGateList;
    }

}
