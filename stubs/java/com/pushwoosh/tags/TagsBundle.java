// Stand-in for Pushwoosh's tags: named string, int and list values.
package com.pushwoosh.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads back only lists, unlike Pushwoosh's bundle, which also has string and int getters.
 */
public class TagsBundle {
    private final Map<String, Object> mTags;

    private TagsBundle(Map<String, Object> tags) {
        mTags = tags;
    }

    public List<String> getList(String key) {
        Object value = mTags.get(key);
        return value instanceof List ? new ArrayList<String>((List<String>) value) : null;
    }

    public Map<String, Object> toMap() {
        return new HashMap<String, Object>(mTags);
    }

    public static class Builder {
        private final Map<String, Object> mTags = new HashMap<String, Object>();

        public Builder putString(String key, String value) {
            mTags.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            mTags.put(key, value);
            return this;
        }

        public Builder putList(String key, List<String> value) {
            mTags.put(key, new ArrayList<String>(value));
            return this;
        }

        public Builder putAll(Map<String, Object> tags) {
            mTags.putAll(tags);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new HashMap<String, Object>(mTags));
        }
    }
}
