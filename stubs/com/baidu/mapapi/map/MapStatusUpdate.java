// Stand-in for the Baidu map SDK: a change of the map's status (no map is drawn, so nothing is kept).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
