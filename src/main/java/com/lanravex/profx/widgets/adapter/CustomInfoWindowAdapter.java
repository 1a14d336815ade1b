package com.lanravex.profx.widgets.adapter;

/**
 * Named only as the type of an unused field of GenerateRideActivity: markers show no info windows.
 */
public class CustomInfoWindowAdapter {
}
