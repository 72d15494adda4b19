// Stand-in for LitePal (not served here): the Application base that AppApplication extends.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
