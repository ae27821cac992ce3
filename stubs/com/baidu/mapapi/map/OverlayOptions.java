// Stand-in for the Baidu map SDK: the options an overlay is added from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
