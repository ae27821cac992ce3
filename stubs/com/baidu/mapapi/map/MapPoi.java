// Stand-in for the Baidu map SDK: a point of interest tapped on the map (the code never reads it).
package com.baidu.mapapi.map;

public class MapPoi {
}
