// Stand-in for the cocos2d-x engine's activity: it loads the game's native library and shows the
// engine's surface as the content. There is no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed name; cocos2d-x reads it from meta-data android.app.lib_name.
        System.loadLibrary("app");
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
