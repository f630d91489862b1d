package com.scwang.smartrefresh.layout.api;

/** Stand-in for the refresh library's layout type (1.x is not served), handed to its listeners. */
public interface RefreshLayout {
}
