/*
 * Takes a container in its constructor but never stores it, so content_ll stays null.
 */
package com.elbefen.qdd.module.statistics;

import android.widget.LinearLayout;

public class Statistics_Ranking {
    public LinearLayout content_ll;


    public Statistics_Ranking(LinearLayout content_ll) {
    }
}
