/*
 * Name/value form parameter. equals compares both fields with null-tolerant TextUtils.equals and
 * accepts subclasses through instanceof. hashCode treats null fields as 0, so it stays consistent
 * with equals. When NetRequest.getParams builds its map, a later param with the same name
 * overwrites an earlier one.
 */
package com.common.net;

import android.text.TextUtils;

public final class RequestParam {

    private String name;
    private String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || !(o instanceof RequestParam)) {
            return false;
        }

        RequestParam param = (RequestParam) o;
        if (TextUtils.equals(param.getName(), getName())
                && TextUtils.equals(param.getValue(), getValue())) {
            return true;
        }


        return false;
    }

    @Override
    public int hashCode() {
        // 31-based combination; two params with null name and null value hash equally and are also
        // equal under equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
