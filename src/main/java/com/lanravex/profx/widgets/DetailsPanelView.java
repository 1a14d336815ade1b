package com.lanravex.profx.widgets;

import com.hypertrack.lib.tracking.basemvp.BaseView;

/**
 * The map's default use case: an empty panel, while the ride details show outside the map.
 */
public class DetailsPanelView extends BaseView {
    public static DetailsPanelView getInstance() {
        return new DetailsPanelView();
    }
}
