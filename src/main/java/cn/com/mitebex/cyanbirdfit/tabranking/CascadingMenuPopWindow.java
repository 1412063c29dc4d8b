/*
 * Two-column popup built in code: the left ListView shows the names of menuItems and the right one
 * shows the children of the last first-level item tapped. Tapping a parent only refills the right
 * list through showSubMenu. Tapping a leaf at either level dismisses the window before calling the
 * matching listener, if one is set. Listeners can be set any time before the first tap.
 */
package cn.com.mitebex.cyanbirdfit.tabranking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级级联菜单弹框：左边一级菜单，右边所选一级项的二级菜单。A first-level item without a sub
 * menu is chosen at once (OneMenuViewOnSelectListener); one with a sub menu fills the right list,
 * whose items are chosen through CascadingMenuViewOnSelectListener. Choosing closes the window.
 */
public class CascadingMenuPopWindow extends PopupWindow {

	private ArrayList<MenuItem> menuItems;
	/**
	 * Backing list bound once to subAdapter; showSubMenu clears and refills it in place so the
	 * adapter keeps seeing the same list.
	 */
	private List<String> subNames = new ArrayList<String>();
	/**
	 * Replaced by the tapped parent's children; its indexes match subNames, which the second
	 * list's click relies on.
	 */
	private ArrayList<MenuItem> subItems = new ArrayList<MenuItem>();
	private ArrayAdapter<String> subAdapter;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private OneMenuViewOnSelectListener oneMenuViewOnSelectListener;

	public CascadingMenuPopWindow(Context context, ArrayList<MenuItem> menuItems) {
		super(context);
		this.menuItems = menuItems;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);

		List<String> names = new ArrayList<String>();
		for (MenuItem item : menuItems) {
			names.add(item.getMenuName());
		}
		ListView firstList = new ListView(context);
		firstList.setBackgroundColor(Color.parseColor("#F2F2F2"));
		firstList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes menuItems directly because names was built from it in the same
				// order.
				MenuItem item = CascadingMenuPopWindow.this.menuItems.get(position);
				if (item.hasSubMenu()) {
					showSubMenu(item);
				} else {
					// The window closes before the listener runs.
					dismiss();
					if (oneMenuViewOnSelectListener != null) {
						oneMenuViewOnSelectListener.setOneClickLister(position);
					}
				}
			}
		});

		ListView secondList = new ListView(context);
		subAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, subNames);
		secondList.setAdapter(subAdapter);
		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (menuViewOnSelectListener != null) {
					menuViewOnSelectListener.getValue(subItems.get(position), position);
				}
			}
		});

		// Zero width with weight 1 on each list splits the width in half between them.
		root.addView(firstList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		root.addView(secondList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 300 dp converted to pixels: at density 2.0 the window is 600 px tall.
		setHeight((int) (300 * context.getResources().getDisplayMetrics().density));
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable, here fully transparent, is set together with focusable and
		// outside-touchable so touches outside and the back key close the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	private void showSubMenu(MenuItem item) {
		subItems = item.getSubMenu();
		subNames.clear();
		for (MenuItem sub : subItems) {
			subNames.add(sub.getMenuName());
		}
		// Needed because the adapter's list was changed directly rather than through the adapter.
		subAdapter.notifyDataSetChanged();
	}

	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.menuViewOnSelectListener = listener;
	}

	public void setOneMenuViewOnSelectListener(OneMenuViewOnSelectListener listener) {
		this.oneMenuViewOnSelectListener = listener;
	}
}
