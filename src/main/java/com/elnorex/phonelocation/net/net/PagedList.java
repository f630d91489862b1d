/*
 * One page of a list plus its total page count; content starts as an empty list when the JSON
 * leaves it out.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

public class PagedList<T> {
    private int totalPages;
    private List<T> content = new ArrayList<>();

    public int getTotalPages() {
        return totalPages;
    }

    public List<T> getContent() {
        return content;
    }
}
