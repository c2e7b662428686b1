/*
 * The home screen unchanged; the tabs screen shows it when the app id is 53342.
 */
package com.dravevel.android.emergentpro.eerds;

import com.dravevel.android.emergentpro.MainActivity;

public class ErdsMainActivity extends MainActivity {
}
