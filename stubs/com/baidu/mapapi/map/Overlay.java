/*
 * Stand-in for the Baidu map SDK: the base of every map layer.
 */
package com.baidu.mapapi.map;

/**
 * A layer of a {@link MapView}, held in {@link MapView#getOverlays()}.
 */
public abstract class Overlay {
}
