/*
 * One bookmark or folder in the tree kept by BookmarkManager, with a random id that children point
 * to through parentId. toString writes the five fields under one-letter keys, the record format
 * that BookmarkManager serializes and parses back.
 */
package com.melsavio.bookmarks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书签信息，自己本身是独立的
 */
public final class BookmarkNode {
    public String title;
    public String url;
    public List<BookmarkNode> children;
    public boolean isFolder;
    /**
     * -1 means no id or no parent; both constructors replace it for id, and parentId stays -1
     * until the manager attaches the node under a parent.
     */
    long id = -1;
    long parentId = -1;

    // 序列化的key
    // isFolder    F
    // title       T
    // url         U
    // 本身 id      I
    // parentId    P
    private static final String IS_FOLDER = "F";
    private static final String TITLE = "T";
    private static final String URL = "U";
    private static final String ID = "I";
    private static final String PARENT_ID = "P";

    public BookmarkNode(BookmarkManager parent, String name, String url, boolean isFolder) {
        title = name;
        this.url = url;
        this.isFolder = isFolder;

        // Seeded from System.nanoTime(); the id is any random long value.
        Random random = new Random(System.nanoTime());
        id = random.nextLong();
    }

    public BookmarkNode(BookmarkManager parent, String name, String url, boolean isFolder, long id) {
        title = name;
        this.url = url;
        this.isFolder = isFolder;

        // A stored id is kept as it is, while -1 gets a fresh random id, as with the four-argument
        // constructor.
        if (id == -1) {
            Random random = new Random(System.nanoTime());
            this.id = random.nextLong();
        } else {
            this.id = id;
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(IS_FOLDER, isFolder);
            jsonObject.put(TITLE, title);
            jsonObject.put(URL, url);
            jsonObject.put(ID, id);
            jsonObject.put(PARENT_ID, parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // Operation you can use on a node to modify it ( if it is a folder )
    public void addChild(BookmarkNode node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        // contains uses equals, which this class does not override, so only the same object is
        // rejected; another node with equal fields is still added.
        if (children.contains(node)) {
            return;
        }
        children.add(node);
    }

    public boolean removeChild(BookmarkNode node) {

        if (children == null || children.size() <= 0 || !children.contains(node)) {
            return false;
        } else {
            children.remove(node);
        }

        return true;
    }
}
