/*
 * Singleton that keeps one Pushwoosh list tag, the channel tag, in step with subscribe and
 * unsubscribe calls. setChannelTagName names the tag and fetches the device's current tags. Until
 * that fetch is applied, isLoaded is false and changes are only queued. The fetch callback copies
 * the server list into channelVals, applies the queue in order and sets isLoaded. After that, each
 * change edits channelVals directly and resends the full list. The class also holds the custom
 * string from the latest push and wraps badge updates and single-tag sends.
 */
package net.torbetec.toybox;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Pushwooshのヘルパクラス
 * チャンネル設定時に取得したTagsをもとに、指定のタグに対しsubscribe or unsubscribeを行う
 *
 */
public class PushwooshHelper {

    /**
     * Created lazily by getInstance.
     */
    private static PushwooshHelper pwInstance = null;
    private static final String TAG = PushwooshHelper.class.getSimpleName();
    /**
     * Custom data of the latest push, set by NotificationService; it stays null until a push
     * arrives.
     */
    private String customString;

    public String getCustomString() {
        return customString;
    }

    public void setCustomString(String customString) {
        this.customString = customString;
    }

    public void addBadgeNumber(int number)
    {
        PushwooshBadge.addBadgeNumber(number);
    }

    public void setBadgeNumber(int number)
    {
        PushwooshBadge.setBadgeNumber(number);
    }

    private PushwooshHelper() {
        customString = null;
    }

    /**
     * Local copy of the channel tag's values; setChannelTagName replaces it with an empty list,
     * and the fetch then fills it.
     */
    private List<String> channelVals = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Pending changes made before loading, stored as {value, "insert"} or {value, "delete"} pairs.
     * Its lock also guards every isLoaded check and update.
     */
    private List<String[]> tagsTobeProcess = Collections.synchronizedList(new ArrayList<String[]>());
    private String channelName = null;
    /**
     * False until a fetch has been applied.
     */
    boolean isLoaded = false;

    private void refreshChannelTags()
    {
        // Runs when getTags completes. On failure or a null bundle nothing changes and isLoaded
        // stays false, so changes keep queuing.
        Callback<TagsBundle, GetTagsException> callback = new Callback<TagsBundle, GetTagsException>() {
            @Override
            public void process(final Result<TagsBundle, GetTagsException> result) {
                if (result.isSuccess()) {
                    TagsBundle tags = result.getData();
                    if (tags == null) {
                        return;
                    }

                    // Only an ArrayList value replaces channelVals; a missing tag or a value of
                    // another type leaves the list as it was.
                    Object gotList = tags.getList(channelName);
                    if (gotList != null) {
                        if (gotList instanceof ArrayList) {
                            ArrayList<String> arr = (ArrayList) gotList;
                            synchronized (channelVals) {
                                channelVals.clear();
                                for (int i = 0; i < arr.size(); i++) {
                                    channelVals.add(arr.get(i));
                                }
                            }
                        }
                    }

                    synchronized (tagsTobeProcess) {
                        // With nothing queued, isLoaded is set and nothing is sent back.
                        if (tagsTobeProcess.size() == 0) {
                            isLoaded = true;
                            return;
                        }
                        // ここでtagsTobeProcessの中身にsubscribe [insertTag](taglstにinsert) or unsubscribe (tagslstにdelete)
                        for (String pair[] : tagsTobeProcess) {
                            if (pair[1].equals("insert")) {
                                if (channelVals.contains(pair[0])) {
                                    continue;
                                }
                                synchronized (channelVals) {
                                    channelVals.add(pair[0]);
                                }
                            } else {
                                if (!channelVals.contains(pair[0])) {
                                    continue;
                                }
                                synchronized (channelVals) {
                                    channelVals.remove(pair[0]);
                                }
                            }
                        }

                        tagsTobeProcess.clear();
                        isLoaded = true;
                    }
                    // The whole list is sent as the tag's value.
                    String[] newVals = new String[channelVals.size()];
                    setListTag(channelName, channelVals.toArray(newVals));
                }
            }
        };
        Pushwoosh.getInstance().getTags(callback);
    }

    /**
     * synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PushwooshHelper getInstance() {
        if (pwInstance == null) {
            pwInstance = new PushwooshHelper();
        }
        return pwInstance;
    }

    public void setStringTag(String tag, String value) {
        TagsBundle tagsBundle = new TagsBundle.Builder()
                .putString(tag, value)
                .build();

        Callback<Void, PushwooshException> callback = new Callback<Void, PushwooshException>() {
            @Override
            public void process(final Result<Void, PushwooshException> result) {
                // 送信結果は使わない
            }
        };

        Pushwoosh.getInstance().sendTags(tagsBundle, callback);
    }

    public void setIntTag(String tag, int value)
    {
        TagsBundle tagsBundle = new TagsBundle.Builder()
                .putInt(tag, value)
                .build();

        Callback<Void, PushwooshException> callback = new Callback<Void, PushwooshException>() {
            @Override
            public void process(Result<Void, PushwooshException> result) {
                // 送信結果は使わない
            }
        };

        Pushwoosh.getInstance().sendTags(tagsBundle, callback);
    }

    /**
     * Arrays.asList wraps the array, and the list goes out as the tag's complete value, so callers
     * pass every value and not just the change.
     */
    public void setListTag(String tag, String[] value) {
        TagsBundle tagsBundle = new TagsBundle.Builder()
                .putList(tag, Arrays.asList(value))
                .build();

        Callback<Void, PushwooshException> callback = new Callback<Void, PushwooshException>() {
            @Override
            public void process(final Result<Void, PushwooshException> result) {
                // 送信結果は使わない
            }
        };

        Pushwoosh.getInstance().sendTags(tagsBundle, callback);
    }

    /**
     * Starts a fresh empty list for the new name. An empty name stops here without fetching and
     * leaves isLoaded as it was; any other name clears isLoaded so changes queue until the fetch
     * is applied.
     */
    public void setChannelTagName(String channelName){
        this.channelName = channelName;
        channelVals = Collections.synchronizedList(new ArrayList<String>());
        if(this.channelName.length() == 0)
        {
            return;
        }
        isLoaded = false;
        refreshChannelTags();
    }

    public void subscribe(String channelData)
    {
        synchronized (tagsTobeProcess) {
            // Before the fetch is applied, the change is queued and then applied in the getTags
            // callback.
            if (!isLoaded)
            {
                String pair[] = {channelData,"insert"};
                tagsTobeProcess.add(pair);
                return;
            }
        }

        // すでに登録されてる場合は何もしない
        if(channelVals.indexOf(channelData) != -1)
        {
            return;
        }

        synchronized (channelVals) {
            channelVals.add(channelData);
        }
        // Sends the full list: subscribing b when the list is [a] sends [a, b].
        String[] newVals = new String[channelVals.size()];
        setListTag(channelName,channelVals.toArray(newVals));
    }

    public void unsubscribe(String channelData)
    {
        // Mirrors subscribe: the change is queued as a delete before loading, ignored if the value
        // is absent, and otherwise removed before the full list is resent.
        synchronized (tagsTobeProcess) {
            if(!isLoaded)
            {
                String pair[] = {channelData,"delete"};
                tagsTobeProcess.add(pair);
                return;
            }
        }

        // 登録されていなければ何もしない
        if(channelVals.indexOf(channelData) == -1)
        {
            return;
        }
        synchronized (channelVals) {
            channelVals.remove(channelData);
        }

        String[] newVals = new String[channelVals.size()];
        setListTag(channelName,channelVals.toArray(newVals));
    }
}
