package com.mr.android.api;

/**
 * Something that has a label.
 */
public interface Labeled {

	/**
	 * @return the label
	 */
	public String getLabel();
}
