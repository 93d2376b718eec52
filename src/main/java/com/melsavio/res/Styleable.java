package com.melsavio.res;

import com.melsavio.browser_phone.R;

/**
 * Styleable attribute arrays. DonutProgress reads DONUT_PROGRESS by index, so the order here is
 * the index order and the ids ascend (fixed in res/values/public.xml).
 */
public final class Styleable {
    public static final int[] DONUT_PROGRESS = {
            R.attr.donut_progress, R.attr.donut_max, R.attr.donut_unfinished_color,
            R.attr.donut_finished_color, R.attr.donut_finished_stroke_width,
            R.attr.donut_unfinished_stroke_width, R.attr.donut_text_size, R.attr.donut_text_color,
            R.attr.donut_prefix_text, R.attr.donut_suffix_text, R.attr.donut_inner_background_color,
            R.attr.donut_inner_bottom_text, R.attr.donut_inner_bottom_text_size,
            R.attr.donut_inner_bottom_text_color};
}
