/*
 * Binds a shared title bar layout, found either in an Activity or in an inflated View, and exposes
 * helpers that swap its left text, right text or right image and change the title. Both
 * constructors look up the same view ids, set the title text and route every clickable part
 * through one OnClickListener, so that listener must tell the parts apart by view id. LEFT_INDEX
 * and RIGHT_INDEX choose the slot, and any other index makes the slot helpers do nothing. After
 * showTextView or showImageView, only one of the right text and right image is visible inside
 * title_right_frag.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitebex.cyanbirdfit.R;

public class TitleManager {
    public TextView title_right_image;
    public View parent_layouts;
    public TextView title_text;
    public TextView title_left_image;
    public ImageView click_image;
    public View title_click_view;
    public ImageView right_image;
    public FrameLayout title_right_frag;
    /**
     * Set only by the Activity constructor, while view is set only by the View constructor, so one
     * of the two stays null.
     */
    Activity context;

    View view;

    /**
     * Slot selectors accepted by the show, hide and change helpers.
     */
    public static final int LEFT_INDEX = 0;
    public static final int RIGHT_INDEX = 1;

    /**
     * Every looked-up id must exist in the activity's current content view. A missing id leaves
     * the field null, and the unguarded setText or setOnClickListener calls then throw.
     */
    public TitleManager(Activity context, String titleText, View.OnClickListener onClickListener) {
        this.context = context;
        parent_layouts = context.findViewById(R.id.parent_layouts);
        title_left_image = (TextView) context.findViewById(R.id.title_left_text);
        title_right_image = (TextView) context.findViewById(R.id.title_right_text);
        title_text = (TextView) context.findViewById(R.id.title_text);
        title_text.setText(titleText);
        title_left_image.setOnClickListener(onClickListener);
        title_right_image.setOnClickListener(onClickListener);

        title_click_view = context.findViewById(R.id.title_click_view);
        title_click_view.setOnClickListener(onClickListener);
        // click_image is only stored here; it gets no click listener.
        click_image = (ImageView) context.findViewById(R.id.click_image);

        title_right_frag = (FrameLayout) context.findViewById(R.id.title_right_frag);
        right_image = (ImageView) context.findViewById(R.id.right_image);
        right_image.setOnClickListener(onClickListener);
        title_right_frag.setOnClickListener(onClickListener);
    }

    /**
     * Performs the same lookups as the Activity constructor, but against the given view's subtree,
     * such as a fragment's root view.
     */
    public TitleManager(View context, String titleText, View.OnClickListener onClickListener) {
        this.view = context;
        parent_layouts = context.findViewById(R.id.parent_layouts);
        title_left_image = (TextView) context.findViewById(R.id.title_left_text);
        title_right_image = (TextView) context.findViewById(R.id.title_right_text);
        title_text = (TextView) context.findViewById(R.id.title_text);
        title_text.setText(titleText);
        title_left_image.setOnClickListener(onClickListener);
        title_right_image.setOnClickListener(onClickListener);

        title_click_view = context.findViewById(R.id.title_click_view);
        title_click_view.setOnClickListener(onClickListener);
        click_image = (ImageView) context.findViewById(R.id.click_image);

        title_right_frag = (FrameLayout) context.findViewById(R.id.title_right_frag);
        right_image = (ImageView) context.findViewById(R.id.right_image);
        right_image.setOnClickListener(onClickListener);
        title_right_frag.setOnClickListener(onClickListener);
    }

    /**
     * 隐藏ImageView
     *
     * @param homeIndex
     */
    public void hideImageView(int homeIndex) {
        // INVISIBLE hides the views but, unlike GONE, keeps their layout space.
        if (homeIndex == LEFT_INDEX) {
            if (title_left_image != null) {
                title_left_image.setVisibility(View.INVISIBLE);
            }
        } else if (homeIndex == RIGHT_INDEX) {
            if (title_right_image != null) {
                title_right_frag.setVisibility(View.INVISIBLE);
            }
            title_right_image.setVisibility(View.INVISIBLE);
            right_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏左右两端
     *
     */
    public void onlyTitle() {
            // Hides the left text and the right frame; the title text keeps its current
            // visibility.
            title_left_image.setVisibility(View.INVISIBLE);
            title_right_frag.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示TextView
     *
     * @param homeIndex
     * @param alarm_str
     */
    public void showTextView(int homeIndex, String alarm_str) {
        if (homeIndex == LEFT_INDEX) {
            if (title_left_image != null) {
                title_left_image.setVisibility(View.VISIBLE);
            }
        } else if (homeIndex == RIGHT_INDEX) {
            if (title_right_image != null) {
                title_right_image.setVisibility(View.VISIBLE);
            }
            // The right image is set to GONE so that only the text shows in the frame, and
            // alarm_str replaces that text.
            title_right_frag.setVisibility(View.VISIBLE);
            right_image.setVisibility(View.GONE);
            title_right_image.setText(alarm_str);
        }
    }

    public void showImageView(int homeIndex, int id) {
        if (homeIndex == LEFT_INDEX) {
            if (title_left_image != null) {
                title_left_image.setVisibility(View.VISIBLE);
            }
        } else if (homeIndex == RIGHT_INDEX) {
            if (title_right_image != null) {
                title_right_image.setVisibility(View.GONE);
            }
            // Mirrors showTextView: the right text goes GONE and the image from resource id is
            // shown.
            title_right_frag.setVisibility(View.VISIBLE);
            right_image.setVisibility(View.VISIBLE);
            right_image.setImageResource(id);
        }
    }

    //设置标题文本
    public void setTitleText(String content) {
        if (title_text != null) {
            title_text.setText(content);
        }
    }

    //标题栏图片
    public void setTitleIamge(int resId) {
        if (click_image != null) {
            // Makes click_image visible as well as setting its image, so a hidden title icon
            // reappears.
            click_image.setVisibility(View.VISIBLE);
            click_image.setImageResource(resId);
        }
    }

    //修改标题tv里面的信息
    public void changeText(int homeIndex, String title_left_text) {
        // Changes only the text and leaves visibility as it is, so call showTextView first if the
        // slot is hidden.
        if (homeIndex == LEFT_INDEX) {
            if (title_left_image != null) {
                title_left_image.setText(title_left_text);
            }
        } else if (homeIndex == RIGHT_INDEX) {
            if (title_right_image != null) {
                title_right_image.setText(title_left_text);
            }
        }
    }

    /**
     * Swaps the right icon without changing its visibility.
     */
    public void changeRightImageRes(int resId) {
        if (right_image != null) {
            right_image.setImageResource(resId);
        }
    }

    public void changeTextUnderLine(int homeIndex, String title_left_text) {
        if (homeIndex == LEFT_INDEX) {
            if (title_left_image != null) {
                title_left_image.setText(title_left_text);
            }
            // Removes any drawables around the left text, leaving the plain text.
            title_left_image.setCompoundDrawables(null, null, null, null);
        } else if (homeIndex == RIGHT_INDEX) {
            if (title_right_image != null) {
                // The right text is wrapped in <u> tags and parsed by Html.fromHtml so that it
                // draws underlined. title_left_text is inserted as it is, so characters such as <
                // are parsed as markup.
                title_right_image.setText(Html.fromHtml("<u>" + title_left_text + "</u>"));
            }
        }
    }
}
