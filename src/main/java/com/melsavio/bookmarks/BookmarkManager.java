/*
 * Keeps a tree of BookmarkNode folders and links under root, and converts it to and from a JSON
 * array. Lookups match folders by title and links by URL, or walk a title path down from root.
 * toJson writes nodes in pre-order, each parent before its children, and fromJson relies on that
 * order. The first record becomes root, and each later record is attached under the already loaded
 * node whose id equals its parent id.
 */
package com.melsavio.bookmarks;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 管理书签。外界对书签的管理应该通过该类。
 */
public final class BookmarkManager {
    public BookmarkNode root;

    public BookmarkManager() {}

    /**
     * 创建一个树根。
     *
     * @param name
     *            名称
     * @param url
     *            网址，对于目录来说，该字段应该为空的
     */
    public BookmarkNode createRoot(String name, String url, boolean isFolder) {
        // The new root replaces any existing tree, and its parentId stays -1.
        root = new BookmarkNode(this, name, url, true);
        return root;
    }

    // 在指定的目录下添加一个目录或者网址(name not in this folder)
    public BookmarkNode addBookmark(String name, String url, boolean isFolder, BookmarkNode parent) {
        // Returns null for a null parent. Otherwise it returns the existing child that matches by
        // nodeNameOrUrlEquals, or else a newly created child linked to parent by id.
        BookmarkNode node = null;

        // 1. 先判断是否有同名。如果有，就不添加了
        if (parent == null) {
            node = null;
        } else if (parent.children == null) {
            node = new BookmarkNode(this, name, url, isFolder);
            if (parent != null) {
                node.parentId = parent.id;
                parent.addChild(node);
            }

        } else {
            boolean isSameNode = false;
            for (BookmarkNode item : parent.children) {
                // Stops at the first match, which is returned instead of adding a duplicate.
                isSameNode = BookmarkManager.nodeNameOrUrlEquals(item, name, url, isFolder);
                if (isSameNode) {
                    node = item;
                    break;
                }
            }
            // 不存在相同的节点，则添加
            if (!isSameNode) {
                node = new BookmarkNode(this, name, url, isFolder);
                if (parent != null) {
                    node.parentId = parent.id;
                    parent.addChild(node);
                }
            }
        }

        return node;
    }

    /**
     * 在 paths 指定的目录下查找名字、网址、isFolder 都一样的节点，没找到就返回空
     */
    public BookmarkNode addBookmarkByPath(List<String> paths, String name, String url, boolean isFolder) {
        BookmarkNode parentNode = findByPath(paths);
        return findChild(parentNode, name, url, isFolder);
    }

    /**
     * 按 paths 路径逐级查找节点，没找到就返回空
     * @param paths
     * @return
     */
    public BookmarkNode findByPath(List<String> paths) {
        if (paths == null || paths.size() <= 0) {
            return null;
        }

        BookmarkNode node = null;
        // 1. 先查找到相对路径的根节点
        node = root;
        if (paths.size() > 0) {
            // Starts at 1 because the first element stands for root and is never compared. For
            // ["Root","News","Tech"] the walk goes to root, then its child titled "News", then
            // that node's child titled "Tech"; a single-element list returns root.
            for (int i = 1; i < paths.size(); i++) {
                String name = paths.get(i);
                boolean findIt = false;
                // A leaf or missing node ends the walk with null before the next title is
                // searched.
                if (node == null || node.children == null || node.children.size() <= 0) {
                    node = null;
                    break;
                }
                for (BookmarkNode tmpNode : node.children) {
                    // Titles are compared exactly, and the first child with an equal title is
                    // followed.
                    if (tmpNode.title.equals(name)) {
                        node = tmpNode;
                        findIt = true;
                        break;
                    }
                }
                if (!findIt) {
                    node = null;
                    break;
                }
            }
        }
        return node;
    }

    /**
     * 在 parent 下查找名字、网址、isFolder 都一样的节点
     * @param parent
     * @param name
     * @param url
     * @param isFolder
     * @return  如果没找到则返回空
     */
    public BookmarkNode findChild(BookmarkNode parent, String name, String url, boolean isFolder) {
        if(parent == null || parent.children == null)
            return null;
        for (BookmarkNode tmp : parent.children) {
            if (BookmarkManager.nodeNameOrUrlEquals(tmp, name, url, isFolder)) {
                return tmp;
            }
        }
        return null;
    }

    private static boolean nodeNameOrUrlEquals(BookmarkNode node, String name, String url,
                                               boolean isFolder) {
        // When both name and url are empty, nothing matches.
        if (node == null || (TextUtils.isEmpty(name) && TextUtils.isEmpty(url))) {
            return false;
        }
        // The folder flag must agree first; folders are then compared by title and links by URL,
        // so a link with the same title but another URL counts as a different node.
        if (node.isFolder == isFolder) {
            if (isFolder) {
                if (!TextUtils.isEmpty(name)) {
                    if (name.equals(node.title)) {
                        return true;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    if (url.equals(node.url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private BookmarkNode findById(BookmarkNode item, long id) {
        // -1 is the id an unassigned node keeps, so it never matches.
        if (id == -1) {
            return null;
        }
        // Depth-first search: checks item itself, then each child, descending into child folders;
        // the first node with the id wins.
        if (item.id != id) {
            if (item.isFolder && item.children != null) {
                if (item.children != null && item.children.size() > 0) {
                    for (BookmarkNode node : item.children) {
                        if (node.id == id) {
                            return node;
                        } else if (node.isFolder && node.children != null) {
                            BookmarkNode childNode = findById(node, id);
                            if (childNode != null) {
                                return childNode;
                            }
                        }
                    }
                }
            }
            return null;
        } else {
            return item;
        }
    }

    // 递归序列化
    private void serializeNode(JSONArray array, BookmarkNode node) {
        if (node == null)
            return;
        // Each node goes in as its own JSON text string from BookmarkNode.toString, not as a
        // nested object, followed by its subtree.
        array.put(node.toString());

        if (node.children != null && node.children.size() > 0) {
            for (BookmarkNode child : node.children) {
                serializeNode(array, child);
            }
        }
    }

    public String toJson() {
        // Stays an empty string if serialization throws.
        String content = "";
        try {
            JSONArray jsonArray = new JSONArray();
            serializeNode(jsonArray, root);
            content = jsonArray.toString();
        } catch (Exception e) {}
        return content;
    }

    public void fromJson(String str) {
        // Empty input leaves the current tree unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                String objString = jsonArray.getString(i);
                BookmarkNode tmp = parseNode(objString);
                // Only the first record sets root. Later records are linked into the tree inside
                // parseNode, so a record whose parent is not yet loaded ends up in no tree.
                if (i == 0) {
                    // 添加进树根
                    root = tmp;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BookmarkNode parseNode(String str) {
        BookmarkNode node = null;
        if (TextUtils.isEmpty(str)) {
            return node;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // All five keys are required; a missing key or a bad value makes this record null.
            boolean isFolder = jsonObject.getBoolean("F");
            String name = jsonObject.getString("T");
            String url = jsonObject.getString("U");
            long id = jsonObject.getLong("I");
            long parentId = jsonObject.getLong("P");
            // Looks up the parent by id in the tree loaded so far; a record with parent id -1, as
            // the root has, attaches to nothing.
            BookmarkNode parent = findById(root, parentId);
            node = new BookmarkNode(this, name, url, isFolder, id);
            if (parent != null) {
                node.parentId = parent.id;
                parent.addChild(node);
            }

        } catch (Exception e) {
            node = null;
        }

        return node;
    }
}
