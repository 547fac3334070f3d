// Stand-in for cagex's activity base: it adds nothing to the engine's activity.
package net.gree.cagex;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class AutoloadSdkActivity extends Cocos2dxActivity {
}
