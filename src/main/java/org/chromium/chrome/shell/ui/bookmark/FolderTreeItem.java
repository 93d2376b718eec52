/*
 * A recursive folder tree row. Each FolderTreeItem shows one bookmark folder and holds child
 * FolderTreeItems for its subfolders in a collapsible container. onFinishInflate looks up the
 * views and wires the touch, gesture, arrow and title-edit listeners, so bind can only run after
 * inflation. bind records the folder, builds and binds the children depth-first with growing
 * indentation, and registers each item in the callback's shared itemsByFolderId map. Selection and
 * expansion are driven from outside through setSelected and toggleExpanded.
 */
package org.chromium.chrome.shell.ui.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.HashMap;
import java.util.List;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureDetector;
import org.chromium.chrome.shell.ui.dialog.BackForwardGestureListener;
import org.chromium.components.bookmarks.BookmarkId;

/**
 * 文件夹树形菜单.
 */
public class FolderTreeItem extends LinearLayout {

    private LinearLayout folderInfoLayout;

    private ImageView arrowView;
    private ImageView folderIconView;
    private ImageView selectedView;

    TextView titleView;

    EditText nameEditText;

    private LinearLayout childContainer;

    /** 书签. */
    BookmarksBridge bookmarksBridge;

    /** 当前item 对应的folder. */
    BookmarkId folderId;

    /** 回调. */
    FolderTreeCallback treeCallback;

    /** 是否展开 */
    private boolean expanded;

    BackForwardGestureDetector gestureDetector;

    /**
     * Created with the object, but only used once onFinishInflate wraps it in the gesture
     * detector.
     */
    private BackForwardGestureListener gestureListener = new FolderTreeGestureListener(this);

    public FolderTreeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定folder信息.
     */
    public final void bind(BookmarkId bookmarkId, boolean bInit, int indent,
            FolderTreeCallback callback) {
        // Every item starts collapsed, so only the root row is visible until it is expanded.
        folderId = bookmarkId;
        treeCallback = callback;
        expanded = false;
        // The bridge comes from the callback's tab manager, so callback must be non-null.
        bookmarksBridge = treeCallback.getTabManager().getBookmarksBridge();

        // bind arrow
        folderInfoLayout.setEnabled(true);

        LinearLayout.LayoutParams layoutParams = (LayoutParams) arrowView.getLayoutParams();
        // indent is added in dp to the arrow's existing start margin. With the root at 9 and 8
        // more per level, a grandchild gets 9+8+8 = 25 dp extra. Each item must be bound only
        // once, or the indent and children are added again.
        int startMargin = ApiCompatibilityUtils.getMarginStart(layoutParams)
                + CommonUtils.dpToPx(getContext(), indent);
        ApiCompatibilityUtils.setMarginStart(layoutParams, startMargin);

        // bind title
        titleView.setText(bookmarksBridge.getBookmarkById(folderId).getTitle());
        // The mobile root shows a fixed string resource instead of the model's title.
        if (bookmarksBridge.getMobileFolderId().equals(folderId)) {
            titleView.setText(R.string.string_bookmark_root_name);
        }

        // Only subfolders are listed, not bookmarks, and external root folders are skipped, so
        // neither they nor their contents appear in the tree.
        List<BookmarkId> children = bookmarksBridge.getChildIDs(folderId, true, false);
        for (BookmarkId id : children) {
            if (bookmarksBridge.isExternalRootFolder(id, false)) {
                continue;
            }
            FolderTreeItem treeItem = (FolderTreeItem) LayoutInflater.from(getContext())
                    .inflate(R.layout.folder_tree_item, childContainer, false);
            // The whole subtree is built at bind time, depth-first, not lazily when a row is
            // expanded.
            treeItem.bind(id, false, indent + 8, treeCallback);
            childContainer.addView(treeItem);
        }

        updateArrow();

        // The map is shared by every item bound with the same callback. It is created on first use
        // and keyed by folder id, so a later item with an equal id replaces the earlier entry.
        if (treeCallback.itemsByFolderId == null) {
            treeCallback.itemsByFolderId = new HashMap();
        }

        treeCallback.itemsByFolderId.put(folderId, this);
    }

    public final BookmarkId getFolderId() {
        return folderId;
    }

    @Override
    protected void onFinishInflate() {

        // All view lookups happen here. bind, setSelected and updateArrow dereference these
        // fields, so they need inflation to have finished.
        folderInfoLayout = (LinearLayout) findViewById(R.id.folder_info);

        // Touches on the row are handed to this detector, which reports taps and presses to
        // FolderTreeGestureListener.
        gestureDetector = new BackForwardGestureDetector(getContext(), gestureListener);

        folderInfoLayout.setOnTouchListener(new FolderTreeTouchListener(this));

        arrowView = (ImageView) findViewById(R.id.folder_arrow);
        folderIconView = (ImageView) findViewById(R.id.folder_folder);

        nameEditText = (EditText) findViewById(R.id.folder_edit_text);
        nameEditText.setOnFocusChangeListener(new FolderTitleFocusListener(this));
        nameEditText.setOnEditorActionListener(new FolderTitleEditorActionListener(this));

        titleView = (TextView) findViewById(R.id.folder_text_view);

        childContainer = (LinearLayout) findViewById(R.id.folder_container);

        arrowView.setOnClickListener(new FolderTreeClickListener(this));

        selectedView = (ImageView) findViewById(R.id.folder_selected);
    }

    @Override
    public void setSelected(boolean selected) {
        if (folderInfoLayout != null) {
            folderInfoLayout.setSelected(selected);
        }

        // The check icon is visible only while the row is selected.
        selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public final void toggleExpanded() {
        // Flipping the flag alone changes nothing on screen; updateArrow applies it.
        expanded = !expanded;
        updateArrow();
    }

    private void updateArrow() {
        // The arrow, the folder icon and the child container's visibility always change together.
        if (expanded) {
            arrowView.setImageResource(R.drawable.arrow_down_normal);
            folderIconView.setImageResource(R.drawable.listfolder_open);
            childContainer.setVisibility(View.VISIBLE);
        } else {
            arrowView.setImageResource(R.drawable.arrow_right_normal);
            folderIconView.setImageResource(R.drawable.listfolder_normal);
            childContainer.setVisibility(View.GONE);
        }
    }
}
