/*
 * Checks the request header values HeaderUtil reports: version code and name, device and OS
 * strings, a user agent, and hashes over the native library folder with a count of its files. The
 * a_ and b_ name prefixes, sorted by NAME_ASCENDING, fix the run order. The second test points the
 * activity's nativeLibraryDir at a temporary folder before anything is read.
 */
package net.torbetec.cocos2dx.network;

import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.torbetec.toybox.AppActivity;
import net.torbetec.toybox.Launch;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** HeaderUtil caches for the whole process: the test before init runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class HeaderUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        // Missing parent folders are created, so a file such as sub/libextra.so can be written
        // into a nested folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void a_beforeInitAndWithoutALibraryFolderNothingIsKnown() {
        // Before any launch, the string values fall back to empty, the hash to null and the count
        // to -1.
        assertEquals("", HeaderUtil.getAppVersionCode());
        assertEquals("", HeaderUtil.getUserAgent());
        assertNull(HeaderUtil.getLibraryHash());
        assertEquals(-1, HeaderUtil.getCapacityCount());

        AppActivity activity = Launch.app();
        // A library folder that does not exist still yields no hash, no capacity and a count of
        // -1, even after a launch.
        activity.getApplicationInfo().nativeLibraryDir = new File(folder.getRoot(), "missing").getPath();
        assertNull(HeaderUtil.getLibraryHash());
        assertNull(HeaderUtil.getCapacity());
        assertEquals(-1, HeaderUtil.getCapacityCount());
    }

    @Test
    public void b_headersDescribeTheAppDeviceAndLibraries() throws Exception {
        write(new File(folder.getRoot(), "libapp.so"), "libapp 201");
        write(new File(folder.getRoot(), "libmain.so"), "main library");
        // The nested file counts too, so the folder is searched below its top level.
        write(new File(folder.getRoot(), "sub/libextra.so"), "extra library");
        AppActivity activity = Launch.app();
        activity.getApplicationInfo().nativeLibraryDir = folder.getRoot().getPath();

        assertEquals("1", HeaderUtil.getAppVersionCode());
        assertEquals("1.0", HeaderUtil.getAppVersionName());
        assertEquals(Build.FINGERPRINT, HeaderUtil.getDeviceName());
        assertEquals(Build.VERSION.RELEASE, HeaderUtil.getOsVersion());
        assertFalse(HeaderUtil.getUserAgent().isEmpty());
        // md5sum of each file, and of libapp.so, libextra.so and libmain.so joined in that order.
        assertEquals("00d2709fc85e9ff658854edbcc7e96cb", HeaderUtil.getLibraryHash());
        assertEquals("16627f4dd03e3c1c51993d34b43909a5", HeaderUtil.getCapacity());
        // All three .so files are counted, including the one inside sub.
        assertEquals(3, HeaderUtil.getCapacityCount());
    }
}
