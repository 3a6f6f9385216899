/*
 * Immutable HTTP header name/value pair. Equality needs the exact Header class and compares both
 * fields with the null-tolerant TextUtils.equals.
 */
package com.common.net;

import android.text.TextUtils;

public final class Header {
	private final String name;
	private final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || Header.class != o.getClass()) return false;

		Header header = (Header) o;

		return TextUtils.equals(name, header.name) && TextUtils.equals(value, header.value);
	}

	@Override
	public int hashCode() {
		// Calls hashCode on both fields, so a Header with a null name or value throws
		// NullPointerException here, even though equals accepts nulls.
		int result = name.hashCode();
		result = 31 * result + value.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Header[name=" + name + "," + "value=" + value + "]";
	}
}
