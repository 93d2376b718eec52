/*
 * A tab card built in code. buildLayout adds a centred container with a thumbnail of the given
 * size and, below it, a title bar of the same width. The bar's height comes from a dimension
 * resource and holds the title on the left and a square close button on the right. Close clicks
 * pass through CloseClickListener to the listener given to setListener. fitThumbnail chooses the
 * image scaling from the screen orientation and the image's shape. buildLayout must run before
 * setTitle, setThumbnail or the getters, which use views it creates.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

public final class TabView extends RelativeLayout {

    /**
     * Package-visible so CloseClickListener can read it; while null, close clicks are ignored.
     */
    OnTabCloseListener listener;

    private TextView titleView;

    private ImageView imageView;

    private ImageView closeButton;

    /**
     * A single instance, attached to the close button in buildLayout.
     */
    private View.OnClickListener clickListener = new CloseClickListener(this);

    public TabView(Context context) {
        this(context, null);
    }

    private TabView(Context context, AttributeSet attrs) {
        // null is passed instead of attrs, so XML attributes are not applied.
        super(context, null);
    }

    public final void setListener(OnTabCloseListener listener1) {
        listener = listener1;
    }

    public final void buildLayout(int width, int height) {
        Context context = getContext();
        Resources resources = context.getResources();
        // Title bar height, reused as the close button's side, the title's right margin and the
        // basis of its padding.
        int len = resources.getDimensionPixelSize(R.dimen.tab_content_snapshot_title_height);

        RelativeLayout pictureLayout = new RelativeLayout(context);
        pictureLayout.setId(R.id.tab_content_snapshot);
        pictureLayout.setBackgroundResource(R.drawable.bg_s);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(pictureLayout, layoutParams);

        ImageView imageView1 = new ImageView(context);
        imageView1.setId(R.id.tab_content_img);
        this.imageView = imageView1;
        // The thumbnail gets exactly the width and height passed to buildLayout.
        LayoutParams layoutParams1 = new LayoutParams(width, height);
        pictureLayout.addView(imageView1, layoutParams1);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setBackgroundColor(Color.WHITE);
        LayoutParams titleLayParams = new LayoutParams(width, len);
        // Works because the image has an id and shares pictureLayout as parent.
        titleLayParams.addRule(BELOW, R.id.tab_content_img);
        pictureLayout.addView(titleLayout, titleLayParams);

        TextView titleView1 = new TextView(context);
        titleView1.setTextColor(resources.getColor(android.R.color.white));
        titleView1.setTextSize(14);
        titleView1.setSingleLine(true);
        titleView1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView1.setEllipsize(TextUtils.TruncateAt.END);
        titleView = titleView1;
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin equals the close button's width, so the title never sits under the
        // button.
        titleParams.rightMargin = len;
        titleView1.setId(R.id.tab_content_title);
        // For example, len 48 gives 16 pixels of padding on each side.
        titleView1.setPadding(len / 3 , 0, len / 3 , 0);
        titleView1.setBackgroundColor(0xe6f85534);
        titleLayout.addView(titleView1, titleParams);

        ImageView closeButton1 = new ImageView(context);
        closeButton1.setImageResource(R.drawable.tab_content_close_btn);
        closeButton1.setScaleType(ScaleType.CENTER);
        closeButton1.setBackgroundColor(0xfff35e40);
        closeButton1.setOnClickListener(clickListener);
        this.closeButton = closeButton1;
        LayoutParams closeParams = new LayoutParams(len, len);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayout.addView(closeButton1, closeParams);
    }

    public final void setTitle(CharSequence charSequence) {
        titleView.setText(charSequence);
    }

    public final void setThumbnail(Drawable thumbnail) {
        applyThumbnail(thumbnail, false);
    }

    public final void applyThumbnail(Drawable drawable, boolean data) {
        ImageView imageView = this.imageView;
        // Scale type and matrix are set before the drawable is assigned.
        fitThumbnail(imageView, drawable);
        imageView.setImageDrawable(drawable);
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final Drawable getThumbnail() {
        return imageView.getDrawable();
    }

    public final Drawable getCurrentThumbnail() {
        return imageView.getDrawable();
    }

    /**
     * Defaults to CENTER_CROP. In landscape, an image taller than wide is scaled uniformly to the
     * view width through a matrix from the top-left; for example, width 400 and iw 200 give scale
     * 2. In portrait, a wider image uses FIT_START. A null drawable, or one whose intrinsic size
     * is not positive, keeps CENTER_CROP.
     */
    public static void fitThumbnail(ImageView view, Drawable thumbnail) {
        if (view == null) {
            return;
        }

        view.setScaleType(ScaleType.CENTER_CROP);

        if (thumbnail != null) {
            int iw = thumbnail.getIntrinsicWidth();
            int ih = thumbnail.getIntrinsicHeight();
            if (iw > 0 && ih > 0) {
                Configuration config = view.getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ih > iw) {
                        Matrix matrix = new Matrix();
                        int dw = view.getWidth();
                        if (dw <= 0) {
                            // Before first layout the width is 0, so the width from the layout
                            // params is used; if that is not positive either, CENTER_CROP stays.
                            dw = view.getLayoutParams().width;
                        }

                        if (dw > 0) {
                            float scale = (float) dw / iw;
                            matrix.setScale(scale, scale);
                            view.setScaleType(ScaleType.MATRIX);
                            view.setImageMatrix(matrix);
                        }
                    }
                } else if (ih < iw) {
                    view.setScaleType(ScaleType.FIT_START);
                }
            }
        }
    }
}
