/*
 * Supplies the app version, OS version, device fingerprint, a browser user-agent string and MD5
 * digests of the app's native library directory, reading app data through a Context stored by
 * init. Most getters compute their value on first call and cache it in a static field, so init
 * must run first; until then they return an empty string, null or -1. The user agent comes from
 * the newest WebSettings route available at the running API level, falling back to building a
 * WebView on the main thread.
 */
package net.torbetec.cocos2dx.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HeaderUtil {

	private static PackageInfo sPackageInfo;
	private static Context sContext;
	private static String sLibraryHash;
	private static String sCapacity;
	private static String sUserAgent;
	/**
	 * -1 means not yet computed, because zero files is a valid count.
	 */
	private static int sCapacityCount = -1;

	// 再帰的にファイルを取得する
	private static List<File> getAllFiles(File root) {
		// Depth-first walk: each directory's contents are added after recursing into it, so the
		// list holds only regular files, in listFiles order.
		List<File> fileList = new ArrayList<File>();
		for (File file : Arrays.asList(root.listFiles())) {
			if (file.isDirectory()) {
				fileList.addAll(getAllFiles(file));
			} else if (file.isFile()) {
				fileList.add(file);
			}
		}
		return fileList;
	}

	public static String getAppVersionCode() {
		// Loaded lazily and shared with getAppVersionName; if the lookup fails, sPackageInfo stays
		// null and is retried on the next call.
		if ((null == sPackageInfo) && (null != sContext)) {
			sPackageInfo = getPackageInfo(sContext);
		}
		if (null == sPackageInfo) {
			return "";
		} else {
			return Integer.toString(sPackageInfo.versionCode);
		}
	}

	public static String getAppVersionName() {
		if ((null == sPackageInfo) && (null != sContext)) {
			sPackageInfo = getPackageInfo(sContext);
		}
		if (null == sPackageInfo) {
			return "";
		} else {
			return sPackageInfo.versionName;
		}
	}

	public static String getCapacity() {
		// Hashes every file under nativeLibraryDir into one MD5 digest; a failure leaves sCapacity
		// null, so the next call tries again.
		if ((null == sCapacity) && (null != sContext)) {
			String libPath = sContext.getApplicationInfo().nativeLibraryDir;
			InputStream in = null;
			try {
				MessageDigest digest;
				digest = MessageDigest.getInstance("MD5");
				List<File> allFileList = getAllFiles(new File(libPath));
				// Sorting by file name makes the digest independent of listFiles order; the sort
				// is stable, so equal names in different subdirectories keep their walk order.
				Collections.sort(allFileList, new Comparator<File>() {
					public int compare(File arg0, File arg1) {
						return arg0.getName().compareTo(arg1.getName());
					}
				});
				for (File libFile : allFileList) {
					int size = (int) libFile.length();
					byte[] bytes = new byte[size];
					// Closes the previous file's stream before opening the next one; the finally
					// block closes the last.
					if (null != in) {
						try {
							in.close();
						}
						catch (IOException ex) {
							// no action required
						}
					}
					in = new FileInputStream(libFile);
					in.read(bytes, 0, size);
					digest.update(bytes);
				}
				// BigInteger with signum 1 keeps the digest non-negative, and %032x pads with
				// leading zeros, so a digest starting with byte 0x0a prints as "0a…" and the
				// string always has 32 hex digits.
				sCapacity = String.format("%1$032x", new BigInteger(1, digest.digest()));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				if (null != in) {
					try {
						in.close();
					}
					catch (IOException ex) {
						// no action required
					}
				}
			}
		}
		return sCapacity;
	}

	public static int getCapacityCount() {
		// Counts the same regular files that getCapacity hashes; on failure the count stays -1 and
		// is retried on the next call.
		if ((sCapacityCount < 0) && (null != sContext)) {
			String libPath = sContext.getApplicationInfo().nativeLibraryDir;
			try {
				List<File> allFileList = getAllFiles(new File(libPath));
				sCapacityCount = allFileList.size();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sCapacityCount;
	}

	private static String getDefaultUserAgentString(Context context) {
		// API 17 and up uses the public static default; API 16 uses hidden classic classes; older
		// levels call the hidden WebSettings(Context, WebView) constructor with a null WebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return NewApiWrapperAPI17.getUserAgentString(context);
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return NewApiWrapperAPI16.getUserAgentString(context);
		}

		try {
			Constructor<WebSettings> constructor =
					WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
			constructor.setAccessible(true);
			try {
				WebSettings settings = constructor.newInstance(context, null);
				return settings.getUserAgentString();
			} catch (Exception e) {
				// fall back to creating a WebView
			} finally {
				// Accessibility is reset whether or not construction succeeded.
				constructor.setAccessible(false);
			}
		} catch (NoSuchMethodException e) {
			// fall back to creating a WebView
		}
		return getUserAgentByCreatingWebview();
	}

	public static String getDeviceName() {
		return android.os.Build.FINGERPRINT;
	}

	public static String getLibraryHash() {
		if ((null == sLibraryHash) && (null != sContext)) {
			// Hashes only libapp.so; the DigestInputStream updates the digest with the bytes as
			// they are read, so digest() after the read covers what was read.
			String libPath = sContext.getApplicationInfo().nativeLibraryDir + "/libapp.so";
			InputStream in = null;
			try {
				MessageDigest digest;
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(libPath);
				in = new DigestInputStream(in, digest);

				int size = (int) (new File(libPath).length());
				byte[] bytes = new byte[size];
				in.read(bytes, 0, size);

				sLibraryHash = String.format("%1$032x", new BigInteger(1, digest.digest()));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				if (null != in) {
					try {
						in.close();
					}
					catch (IOException ex) {
						// no action required
					}
				}
			}
		}
		return sLibraryHash;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			return manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getUserAgent() {
		// A null result is not kept: sUserAgent stays null, the lookup is retried on the next
		// call, and callers get an empty string meanwhile.
		if ((null == sUserAgent) && (null != sContext)) {
			sUserAgent = getDefaultUserAgentString(sContext);
		}
		return (null == sUserAgent) ? "" : sUserAgent;
	}

	private static String getUserAgentByCreatingWebview() {
		// On the main thread the WebView is built directly, because waiting on the latch there
		// would block the very thread the posted task needs.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			return new WebView(sContext).getSettings().getUserAgentString();
		}

		// The WebView has to be created on the main thread; wait for its result
		final CountDownLatch latch = new CountDownLatch(1);
		class RunnableWithResult implements Runnable {
			public String result;
			@Override
			public void run() {
				result = new WebView(sContext).getSettings().getUserAgentString();
				latch.countDown();
			}
		};
		RunnableWithResult task = new RunnableWithResult();
		// The calling thread waits until the main thread has run the task; if the wait is
		// interrupted, result can still be null.
		new Handler(Looper.getMainLooper()).post(task);

		try {
			latch.await();
		}
		catch (InterruptedException ex) {
		}
		return task.result;
	}

	public static void init(Context context) {
		// Must be called before the lazy getters; the context is held statically for package,
		// library directory and WebView lookups.
		sContext = context;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static class NewApiWrapperAPI17 {
		private static String getUserAgentString(Context context) {
			return WebSettings.getDefaultUserAgent(context);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static class NewApiWrapperAPI16 {
		private static String getUserAgentString(Context context) {
			try {
				// The classic classes are looked up by name; if either class or the constructor is
				// absent, control falls through to creating a WebView.
				Class<?> classWebSettingsClassic = Class.forName("android.webkit.WebSettingsClassic");
				Class<?> classWebViewClassic = Class.forName("android.webkit.WebViewClassic");
				Constructor<?> constructor = classWebSettingsClassic.getDeclaredConstructor(Context.class, classWebViewClassic);
				constructor.setAccessible(true);
				try {
					WebSettings settings = (WebSettings) constructor.newInstance(context, null);
					return settings.getUserAgentString();
				} catch (Exception e) {
					// fall back to creating a WebView
				} finally {
					constructor.setAccessible(false);
				}
			} catch (ClassNotFoundException e) {
				;
			} catch (NoSuchMethodException e) {
				;
			}
			return getUserAgentByCreatingWebview();
		}
	}

}
