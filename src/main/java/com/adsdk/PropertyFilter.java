/*
 * fastjson pre-filter that decides per property whether it is serialized. Properties of objects
 * outside targetClass pass, excluded names are dropped, and nesting deeper than maxLevel is
 * dropped. Otherwise an empty include set keeps everything, while a non-empty one keeps only its
 * names.
 */
package com.adsdk;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;
import com.alibaba.fastjson.serializer.SerialContext;

import java.util.HashSet;
import java.util.Set;

/**
 * apply returning false drops the named property from output.
 */
public class PropertyFilter implements PropertyPreFilter {
    private final Set<String> includes = new HashSet<String>();
    private final Set<String> excludes = new HashSet<String>();

    private int maxLevel = 0;

    private final Class<?> targetClass;

    public PropertyFilter(String... propertyNames) {
        this(null, propertyNames);
    }

    public void setMaxLevel(int value) {
        this.maxLevel = value;
    }

    public Set<String> getExcludes() {
        return excludes;
    }

    public Set<String> getIncludes() {
        return includes;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Null names are skipped and the rest start the include set; excludes start empty and can be
     * filled through getExcludes.
     */
    public PropertyFilter(Class<?> clazz, String... propertyNames) {
        targetClass = clazz;

        for (String item : propertyNames) {
            if (item != null) {
                this.includes.add(item);
            }
        }
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object object, String name) {
        if (object == null) {
            return true;
        }
        if (targetClass != null) {
            if (!targetClass.isInstance(object)) {
                return true;
            }
        }

        if (this.excludes.contains(name)) {
            return false;
        }

        // The loop counts the context chain from the current object up to the root. With maxLevel
        // 1, a property of a nested object sits at two levels and is dropped; 0 turns the check
        // off.
        if (maxLevel > 0) {
            SerialContext level = serializer.getContext();
            int levelCount = 0;
            while (level != null) {
                levelCount++;

                if (levelCount > maxLevel) {
                    return false;
                }

                level = level.parent;
            }
        }

        return includes.size() == 0 || includes.contains(name);
    }
}
