// Stand-in for gamelib's SocialKit: it keeps the activity and the platforms it is given and
// takes activity results without acting on them. No sign-in service behind it.
package net.gree.gamelib.socialkit;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SocialKit {
    private static Activity sActivity;
    private static final List<Integer> sPlatforms = new ArrayList<Integer>();

    public static void initialize(Activity activity) {
        sActivity = activity;
    }

    public static void addPlatform(int platform) {
        sPlatforms.add(platform);
    }

    public static List<Integer> getPlatforms() {
        return sPlatforms;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
