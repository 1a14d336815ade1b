/* Stand-in for the HyperTrack SDK's use-case view: the panel that the map fragment shows. */
package com.hypertrack.lib.tracking.basemvp;

import android.support.v4.app.Fragment;

public abstract class BaseView extends Fragment {
}
