/*
 * Endpoint URLs made by adding a Method query to the services address; they are fixed when this
 * class first loads.
 */
package com.dravevel.android.emergentpro.common;

import com.dravevel.android.Config;

public class Constant1 {
    public static final String ALLSCENICSURL = Config.SERVICES + "?Method=AllScenics";
    public static final String TOURSURL = Config.SERVICES + "?Method=TeamList";
    public static final String TOURSDETAILURL = Config.SERVICES + "?Method=TeamDetail";
}
