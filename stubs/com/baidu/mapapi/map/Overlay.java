// Stand-in for the Baidu map SDK (closed, not served): something put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
