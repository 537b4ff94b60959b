// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): handle that a layout gives its header when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
