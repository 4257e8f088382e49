/*
 * Holds one mutable title string, given at construction.
 */
package com.mr.android.state;

public final class TitleHolder {
    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
