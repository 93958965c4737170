package com.bravalio.platform.android.pay.model;

import java.util.ArrayList;

/**
 * A pay group as returned by query_pay_methods: its code (also the name of its icon file), its
 * display name, the region names it is offered in and its pay methods.
 */
public class PayGroup {

    private String groupCode;
    private String groupName;
    private ArrayList<String> regions;
    private ArrayList<PayMethod> methods;

    /**
     * Keeps the lists as given, and the getters hand out these same lists. PayGroupUtils passes
     * empty lists, never null, when the reply has none.
     */
    public PayGroup(String groupCode, String groupName, ArrayList<String> regions, ArrayList<PayMethod> methods) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.regions = regions;
        this.methods = methods;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<String> getRegions() {
        return regions;
    }

    public ArrayList<PayMethod> getMethods() {
        return methods;
    }
}
