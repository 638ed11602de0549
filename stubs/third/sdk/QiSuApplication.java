/* Stand-in for the third-party base that the SDK builds on: its application class, which adds nothing here. */
package third.sdk;

import android.app.Application;

public class QiSuApplication extends Application {
}
