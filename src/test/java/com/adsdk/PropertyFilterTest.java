/*
 * Checks PropertyFilter as a fastjson property pre-filter by serializing Node objects through a
 * JSONSerializer whose only filter is that one. The cases cover an exclude set, an include list, a
 * filter limited to one class and a depth limit.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.serializer.JSONSerializer;

import org.junit.Test;

public class PropertyFilterTest {

    public static class Node {
        public int id = 1;
        public String name = "x";
        public Node child;
    }

    private static String write(PropertyFilter filter, Object value) {
        JSONSerializer serializer = new JSONSerializer();
        serializer.getPropertyPreFilters().add(filter);
        serializer.write(value);
        return serializer.toString();
    }

    @Test
    public void dropsExcludedNames() {
        PropertyFilter filter = new PropertyFilter();
        filter.getExcludes().add("name");
        assertEquals("{\"id\":1}", write(filter, new Node()));
    }

    @Test
    public void keepsOnlyIncludedNames() {
        assertEquals("{\"name\":\"x\"}", write(new PropertyFilter("name"), new Node()));
    }

    @Test
    public void appliesOnlyToTargetClass() {
        // The filter targets String, so every Node field is kept; the null child is still omitted
        // because fastjson skips null fields by default.
        assertEquals("{\"id\":1,\"name\":\"x\"}", write(new PropertyFilter(String.class, "name"), new Node()));
    }

    @Test
    public void cutsBelowMaxLevel() {
        Node node = new Node();
        node.child = new Node();
        PropertyFilter filter = new PropertyFilter();
        filter.setMaxLevel(1);
        // With max level 1 the nested child is written as an empty object, and fields come out in
        // name order. In the array, the null element is still written as null.
        assertEquals("{\"child\":{},\"id\":1,\"name\":\"x\"}", write(filter, node));
        assertEquals("[{},null]", write(filter, new Object[]{node.child, null}));
    }
}
